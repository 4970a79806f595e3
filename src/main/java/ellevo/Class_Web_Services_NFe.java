/*
 * Works out which tax-authority web-service endpoints the invoice code should call and stores them
 * in public static fields that other code reads afterwards. Sefaz and Sefaz_NFCe each read a
 * configured authorizer code from the database and pass it to WebService or WebService_NFCe. Those
 * methods call UF to get the company's state code, choose production or homologation through
 * Class_Ambiente_NFe, and assign the endpoints of that authorizer. Only the NFe path then runs
 * Sefaz_Contingencia, which depends on the state code that UF set. Both paths write the same
 * fields, so the last call wins, and any field a branch skips keeps its earlier value.
 */
package ellevo;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

/**
 * Has no instance state, because every member is static. The endpoint fields are shared across the
 * whole program and mean something only after Sefaz, Sefaz_NFCe, WebService or WebService_NFCe has
 * run; until then they are null.
 */
public class Class_Web_Services_NFe {

    //******************************************************************************//
    //****************************** CRIAR VÁRIAVEIS *******************************//
    //******************************************************************************//

    public static String RecepcaoEvento;
    /**
     * Together with RecepcaoEvento above, these are the active endpoints for the authorizer chosen
     * by WebService or WebService_NFCe. Each one is overwritten by the branch that matches the
     * configured code and environment. A code with no branch leaves all of them untouched, so they
     * can still hold another authorizer's or another environment's address, or null if nothing has
     * assigned them yet.
     */
    public static String NfeAutorizacao;
    public static String NfeRetAutorizacao;
    public static String NfeInutilizacao;
    /**
     * Only WebService assigns this field. WebService_NFCe never writes it, so after an NFCe setup
     * it still holds whatever the last NFe setup put there.
     */
    public static String NfeConsultaProtocolo;
    public static String NfeStatusServico;
    /**
     * Only WebService assigns this field, and only in some branches. The homologation arms of
     * codes 12, 17 and 21 and both arms of code 22 leave it as it was, so it can keep an address
     * from an earlier call.
     */
    public static String NfeConsultaCadastro;
    public static String NfeConsultaDest;
    public static String NfeDownloadNF;

    /**
     * Sefaz_Contingencia fills these contingency endpoints, and only WebService calls it. An NFCe
     * setup therefore leaves them as the last NFe setup set them. The five fields assigned there
     * are the event, authorization, authorization-result, protocol-query and status fields.
     */
    public static String RecepcaoEventoContingencia;
    public static String NfeAutorizacaoContingencia;
    public static String NfeRetAutorizacaoContingencia;
    public static String NfeInutilizacaoContingencia;
    public static String NfeConsultaProtocoloContingencia;
    public static String NfeStatusServicoContingencia;
    public static String NfeConsultaCadastroContingencia;

    /**
     * Two-letter state abbreviation of the company. UF sets it only when its query returns a row;
     * otherwise it keeps its previous value, or null.
     */
    public static String Estado;
    /**
     * Two-digit code that UF derives from the state abbreviation, following the table in the
     * comment above Sefaz_Contingencia; for example "SP" gives "35". Sefaz_Contingencia switches
     * on it, so it must be set before that method runs. It stays null until UF first recognizes an
     * abbreviation, and an unrecognized or empty abbreviation leaves the old value in place.
     */
    public static String CodigoEstado;
    /**
     * Holds 1 for production or 2 for homologation. Both WebService methods write it from their
     * own environment setting, so it reflects whichever of them ran last.
     */
    public static Integer Ambiente;

    //***********************************************************************//
    //***************************** SEFAZ ***********************************//
    //***********************************************************************//

    public static void UF() {
        // Looks up the company's state and turns it into CodigoEstado. UF starts as the empty
        // string, so when the query returns no row the switch below matches no case and
        // CodigoEstado is left unchanged.
        String UF = "";
        // Opens its own connection. When the call comes from WebService by way of Sefaz or
        // Sefaz_NFCe, the caller's connection is still open, so two connections from Class_Conexao
        // are held at the same time. Try-with-resources closes the result set, the statement and
        // then this connection.
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The join has no WHERE clause and only the first row is read. With several
            // INF_EMPRESA rows, the state used is whichever row the database returns first.
            try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_UF from CIDADES inner join INF_EMPRESA on CIDADES.CIDADE_ID = INF_EMPRESA.EMPRESA_CIDADE")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        UF = rs.getString(1);
                        // Estado and the local copy are set together, and the switch below reads
                        // the local copy. After a successful read the two always agree.
                        Estado = UF;
                    }
                }
            }
            //comparando o estado para definir o código
            switch (UF) {
                // Codes are stored as strings, leading digit included, so Sefaz_Contingencia can
                // compare them directly against its own string cases.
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
                // The switch has no default. Any abbreviation not listed, including the empty
                // string left by a missing row, changes nothing.
                case "DF":
                    CodigoEstado = "53";
                    break;
            }

        } catch (SQLException e) {
            // Only SQLException is handled here. The failure is logged under the NFE-XML module
            // and shown in a dialog, and then the method returns normally. Callers go on with
            // whatever CodigoEstado held before.
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_WEB_SERVICES_NFE", e.toString());
            IbrOptionpane.Show(null, "UF error : " + e.toString());
        }
    }

    /**
     * Entry point for NFe setup. It reads the configured authorizer from CONFIGURA_NFE and hands
     * its numeric code to WebService, which does all the field assignment.
     */
    public static void Sefaz() {
        // Stays 0 when CONFIGURA_NFE has no row. WebService(0) then matches no authorizer branch,
        // but it still runs UF, sets Ambiente and fills the contingency fields.
        Integer codigo = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select WEB_SERVICE from CONFIGURA_NFE")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // The code is the first two characters of the stored text, so a value
                        // starting "20" gives 20, which WebService treats as its code-20
                        // authorizer. Unlike Sefaz_NFCe, no non-digits are stripped here.
                        // NumberFormatException, and the exceptions from a null value or one
                        // shorter than two characters, are not SQLException and are not handled by
                        // this method.
                        codigo = (Integer.parseInt(rs.getString(1).substring(0, 2)));
                    }
                    // Runs inside the open ResultSet block, whether or not a row was found. The
                    // connection therefore stays open while WebService and UF run.
                    WebService(codigo);
                }
            }

        } catch (SQLException e) {
            // Logs and shows SQL failures from this lookup. When one occurs, WebService is not
            // reached and every field keeps its earlier value.
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_WEB_SERVICES_NFE", e.toString());
            IbrOptionpane.Show(null, "Sefaz error : " + e.toString());
        }
    }

    //***********************************************************************//
    //***************************** NFe *************************************//
    //***********************************************************************//

    public static void WebService(Integer web_service) {
        // Configures the NFe endpoints for authorizer code web_service, 10 to 22 as the branch
        // comments name them. The whole body sits in one catch of Exception, so a runtime failure
        // in UF, in Class_Ambiente_NFe or in Sefaz_Contingencia is logged and shown instead of
        // propagating. Fields assigned before the failure keep their new values.
        try {
            // Must run before Sefaz_Contingencia, which switches on the CodigoEstado set here. If
            // CodigoEstado is still null, that switch throws NullPointerException, which the
            // handler below catches before any endpoint of this method is assigned.
            UF();
            //Producao -- ambiente por padrao é homologacao(2)
            Integer tipo = 2;
            // Any answer other than exactly "P", lowercase "p" included, keeps homologation (2).
            // Because equals is called on the returned value, a null result throws and ends in the
            // handler below.
            if (Class_Ambiente_NFe.AMBIENTE_NFE().equals("P")) {
                tipo = 1;
            }
            // Set before the branches, so other code can tell which environment the addresses
            // below belong to, even when the code matches no branch.
            Ambiente = tipo;
            // Runs for every code, including one with no branch below. The contingency fields
            // therefore follow the company's state, not the configured authorizer.
            Sefaz_Contingencia(tipo);
            //Authorizer do Amazonas AM = 10
            if (web_service == 10) {
                // tipo is only ever 1 or 2, so exactly one of the two arms runs in each authorizer
                // branch. A code outside 10 to 22, including the 0 that Sefaz passes when no row
                // exists, falls through every branch and changes no endpoint field.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefaz.am.gov.br/services2/services/NfeAutorizacao4";
                    NfeRetAutorizacao = "https://nfe.sefaz.am.gov.br/services2/services/NfeRetAutorizacao4";
                    NfeInutilizacao = "https://nfe.sefaz.am.gov.br/services2/services/NfeInutilizacao4";
                    NfeConsultaProtocolo = "https://nfe.sefaz.am.gov.br/services2/services/NfeConsulta4";
                    NfeStatusServico = "https://nfe.sefaz.am.gov.br/services2/services/NfeStatusServico4";
                    // This authorizer's registry-query path names service version 2, while its
                    // other services use version 4. The homologation arm follows the same pattern.
                    NfeConsultaCadastro = "https://nfe.sefaz.am.gov.br/services2/services/cadconsultacadastro2";
                    RecepcaoEvento = "https://nfe.sefaz.am.gov.br/services2/services/RecepcaoEvento4";
                } else if (tipo == 2) {//Ambiente de Homologação
                    // The homologation arm assigns the same seven fields as production, on a
                    // separate host, so switching environments replaces every value this branch
                    // owns.
                    NfeAutorizacao = "https://homnfe.sefaz.am.gov.br/services2/services/NfeAutorizacao4";
                    NfeRetAutorizacao = "https://homnfe.sefaz.am.gov.br/services2/services/NfeRetAutorizacao4";
                    NfeInutilizacao = "https://homnfe.sefaz.am.gov.br/services2/services/NfeInutilizacao4";
                    NfeConsultaProtocolo = "https://homnfe.sefaz.am.gov.br/services2/services/NfeConsulta4";
                    NfeStatusServico = "https://homnfe.sefaz.am.gov.br/services2/services/NfeStatusServico4";
                    NfeConsultaCadastro = "https://homnfe.sefaz.am.gov.br/services2/services/cadconsultacadastro2";
                    RecepcaoEvento = "https://homnfe.sefaz.am.gov.br/services2/services/RecepcaoEvento4";
                }
                //Authorizer da Bahia BA = 11
            } else if (web_service == 11) {
                // Both arms of this authorizer assign all seven fields, so NfeConsultaCadastro
                // always matches the chosen environment here.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefaz.ba.gov.br/webservices/NFeAutorizacao4/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfe.sefaz.ba.gov.br/webservices/NFeRetAutorizacao4/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfe.sefaz.ba.gov.br/webservices/NFeInutilizacao4/NFeInutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://nfe.sefaz.ba.gov.br/webservices/NFeConsultaProtocolo4/NFeConsultaProtocolo4.asmx";
                    NfeStatusServico = "https://nfe.sefaz.ba.gov.br/webservices/NFeStatusServico4/NFeStatusServico4.asmx";
                    NfeConsultaCadastro = "https://nfe.sefaz.ba.gov.br/webservices/CadConsultaCadastro4/CadConsultaCadastro4.asmx";
                    RecepcaoEvento = "https://nfe.sefaz.ba.gov.br/webservices/NFeRecepcaoEvento4/NFeRecepcaoEvento4.asmx";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://hnfe.sefaz.ba.gov.br/webservices/NFeAutorizacao4/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://hnfe.sefaz.ba.gov.br/webservices/NFeRetAutorizacao4/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://hnfe.sefaz.ba.gov.br/webservices/NFeInutilizacao4/NFeInutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://hnfe.sefaz.ba.gov.br/webservices/NFeConsultaProtocolo4/NFeConsultaProtocolo4.asmx";
                    NfeStatusServico = "https://hnfe.sefaz.ba.gov.br/webservices/NFeStatusServico4/NFeStatusServico4.asmx";
                    NfeConsultaCadastro = "https://hnfe.sefaz.ba.gov.br/webservices/CadConsultaCadastro4/CadConsultaCadastro4.asmx";
                    RecepcaoEvento = "https://hnfe.sefaz.ba.gov.br/webservices/NFeRecepcaoEvento4/NFeRecepcaoEvento4.asmx";
                }
                //Authorizer do Ceará CE = 12
            } else if (web_service == 12) {
                // The production arm sets all seven fields. The homologation arm below sets six
                // and leaves NfeConsultaCadastro unchanged, so after an earlier production run it
                // can still hold this authorizer's production address.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefaz.ce.gov.br/nfe4/services/NFeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://nfe.sefaz.ce.gov.br/nfe4/services/NFeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://nfe.sefaz.ce.gov.br/nfe4/services/NFeInutilizacao4?wsdl";
                    NfeConsultaProtocolo = "https://nfe.sefaz.ce.gov.br/nfe4/services/NFeConsultaProtocolo4?wsdl";
                    NfeStatusServico = "https://nfe.sefaz.ce.gov.br/nfe4/services/NFeStatusServico4?wsdl";
                    NfeConsultaCadastro = "https://nfe.sefaz.ce.gov.br/nfe4/services/CadConsultaCadastro4?wsdl";
                    RecepcaoEvento = "https://nfe.sefaz.ce.gov.br/nfe4/services/NFeRecepcaoEvento4?wsdl";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://nfeh.sefaz.ce.gov.br/nfe4/services/NFeAutorizacao4?WSDL";
                    NfeRetAutorizacao = "https://nfeh.sefaz.ce.gov.br/nfe4/services/NFeRetAutorizacao4?WSDL";
                    NfeInutilizacao = "https://nfeh.sefaz.ce.gov.br/nfe4/services/NFeInutilizacao4?WSDL";
                    NfeConsultaProtocolo = "https://nfeh.sefaz.ce.gov.br/nfe4/services/NFeConsultaProtocolo4?WSDL";
                    NfeStatusServico = "https://nfeh.sefaz.ce.gov.br/nfe4/services/NFeStatusServico4?WSDL";
                    RecepcaoEvento = "https://nfeh.sefaz.ce.gov.br/nfe4/services/NFeRecepcaoEvento4?WSDL";
                }
                //Authorizer do Goias GO = 13
            } else if (web_service == 13) {
                // WebService_NFCe code 3 reuses these authorization, authorization-result,
                // disablement, status and event addresses unchanged. NFe and NFCe for this
                // authorizer therefore end up with identical values in those five fields.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefaz.go.gov.br/nfe/services/NFeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://nfe.sefaz.go.gov.br/nfe/services/NFeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://nfe.sefaz.go.gov.br/nfe/services/NFeInutilizacao4?wsdl";
                    NfeConsultaProtocolo = "https://nfe.sefaz.go.gov.br/nfe/services/NFeConsultaProtocolo4?wsdl";
                    NfeStatusServico = "https://nfe.sefaz.go.gov.br/nfe/services/NFeStatusServico4?wsdl";
                    NfeConsultaCadastro = "https://nfe.sefaz.go.gov.br/nfe/services/CadConsultaCadastro4?wsdl";
                    RecepcaoEvento = "https://nfe.sefaz.go.gov.br/nfe/services/NFeRecepcaoEvento4?wsdl";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://homolog.sefaz.go.gov.br/nfe/services/NFeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://homolog.sefaz.go.gov.br/nfe/services/NFeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://homolog.sefaz.go.gov.br/nfe/services/NFeInutilizacao4?wsdl";
                    NfeConsultaProtocolo = "https://homolog.sefaz.go.gov.br/nfe/services/NFeConsultaProtocolo4?wsdl";
                    NfeStatusServico = "https://homolog.sefaz.go.gov.br/nfe/services/NFeStatusServico4?wsdl";
                    NfeConsultaCadastro = "https://homolog.sefaz.go.gov.br/nfe/services/CadConsultaCadastro4?wsdl";
                    RecepcaoEvento = "https://homolog.sefaz.go.gov.br/nfe/services/NFeRecepcaoEvento4?wsdl";
                }
                //Authorizer de Minas Gerais MG = 14
            } else if (web_service == 14) {
                // Both arms assign all seven fields. As with code 10, the registry-query path here
                // names service version 2.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.fazenda.mg.gov.br/nfe2/services/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://nfe.fazenda.mg.gov.br/nfe2/services/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://nfe.fazenda.mg.gov.br/nfe2/services/NFeInutilizacao4";
                    NfeConsultaProtocolo = "https://nfe.fazenda.mg.gov.br/nfe2/services/NFeConsultaProtocolo4";
                    NfeStatusServico = "https://nfe.fazenda.mg.gov.br/nfe2/services/NFeStatusServico4";
                    NfeConsultaCadastro = "https://nfe.fazenda.mg.gov.br/nfe2/services/cadconsultacadastro2";
                    RecepcaoEvento = "https://nfe.fazenda.mg.gov.br/nfe2/services/NFeRecepcaoEvento4";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://hnfe.fazenda.mg.gov.br/nfe2/services/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://hnfe.fazenda.mg.gov.br/nfe2/services/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://hnfe.fazenda.mg.gov.br/nfe2/services/NFeInutilizacao4";
                    NfeConsultaProtocolo = "https://hnfe.fazenda.mg.gov.br/nfe2/services/NFeConsultaProtocolo4";
                    NfeStatusServico = "https://hnfe.fazenda.mg.gov.br/nfe2/services/NFeStatusServico4";
                    NfeConsultaCadastro = "https://hnfe.fazenda.mg.gov.br/nfe2/services/cadconsultacadastro2";
                    RecepcaoEvento = "https://hnfe.fazenda.mg.gov.br/nfe2/services/NFeRecepcaoEvento4";
                }
                //Authorizer do  Mato Grosso do Sul MS = 15
            } else if (web_service == 15) {
                // Both arms assign all seven fields, and the homologation host differs from
                // production only by a prefix.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefaz.ms.gov.br/ws/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://nfe.sefaz.ms.gov.br/ws/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://nfe.sefaz.ms.gov.br/ws/NFeInutilizacao4";
                    NfeConsultaProtocolo = "https://nfe.sefaz.ms.gov.br/ws/NFeConsultaProtocolo4";
                    NfeStatusServico = "https://nfe.sefaz.ms.gov.br/ws/NFeStatusServico4";
                    NfeConsultaCadastro = "https://nfe.sefaz.ms.gov.br/ws/CadConsultaCadastro4";
                    RecepcaoEvento = "https://nfe.sefaz.ms.gov.br/ws/NFeRecepcaoEvento4";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://hom.nfe.sefaz.ms.gov.br/ws/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://hom.nfe.sefaz.ms.gov.br/ws/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://hom.nfe.sefaz.ms.gov.br/ws/NFeInutilizacao4";
                    NfeConsultaProtocolo = "https://hom.nfe.sefaz.ms.gov.br/ws/NFeConsultaProtocolo4";
                    NfeStatusServico = "https://hom.nfe.sefaz.ms.gov.br/ws/NFeStatusServico4";
                    NfeConsultaCadastro = "https://hom.nfe.sefaz.ms.gov.br/ws/CadConsultaCadastro4";
                    RecepcaoEvento = "https://hom.nfe.sefaz.ms.gov.br/ws/NFeRecepcaoEvento4";
                }
                //Authorizer da Mato Grosso MT = 16
            } else if (web_service == 16) {
                // Here the protocol-query field points at a service named NfeConsulta4 rather than
                // a ConsultaProtocolo name, in both arms.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefaz.mt.gov.br/nfews/v2/services/NfeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://nfe.sefaz.mt.gov.br/nfews/v2/services/NfeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://nfe.sefaz.mt.gov.br/nfews/v2/services/NfeInutilizacao4?wsdl";
                    NfeConsultaProtocolo = "https://nfe.sefaz.mt.gov.br/nfews/v2/services/NfeConsulta4?wsdl";
                    NfeStatusServico = "https://nfe.sefaz.mt.gov.br/nfews/v2/services/NfeStatusServico4?wsdl";
                    NfeConsultaCadastro = "https://nfe.sefaz.mt.gov.br/nfews/v2/services/CadConsultaCadastro4?wsdl";
                    RecepcaoEvento = "https://nfe.sefaz.mt.gov.br/nfews/v2/services/RecepcaoEvento4?wsdl";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://homologacao.sefaz.mt.gov.br/nfews/v2/services/NfeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://homologacao.sefaz.mt.gov.br/nfews/v2/services/NfeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://homologacao.sefaz.mt.gov.br/nfews/v2/services/NfeInutilizacao4?wsdl";
                    NfeConsultaProtocolo = "https://homologacao.sefaz.mt.gov.br/nfews/v2/services/NfeConsulta4?wsdl";
                    NfeStatusServico = "https://homologacao.sefaz.mt.gov.br/nfews/v2/services/NfeStatusServico4?wsdl";
                    NfeConsultaCadastro = "https://homologacao.sefaz.mt.gov.br/nfews/v2/services/CadConsultaCadastro4?wsdl";
                    RecepcaoEvento = "https://homologacao.sefaz.mt.gov.br/nfews/v2/services/RecepcaoEvento4?wsdl";
                }
                //Authorizer do Pernanbuco PE = 17
            } else if (web_service == 17) {
                // The production arm sets all seven fields. The homologation arm below sets six,
                // leaving NfeConsultaCadastro as an earlier call left it.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefaz.pe.gov.br/nfe-service/services/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://nfe.sefaz.pe.gov.br/nfe-service/services/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://nfe.sefaz.pe.gov.br/nfe-service/services/NFeInutilizacao4";
                    NfeConsultaProtocolo = "https://nfe.sefaz.pe.gov.br/nfe-service/services/NFeConsultaProtocolo4";
                    NfeStatusServico = "https://nfe.sefaz.pe.gov.br/nfe-service/services/NFeStatusServico4";
                    NfeConsultaCadastro = "https://nfe.sefaz.pe.gov.br/nfe-service/services/CadConsultaCadastro2";
                    RecepcaoEvento = "https://nfe.sefaz.pe.gov.br/nfe-service/services/NFeRecepcaoEvento4";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://nfehomolog.sefaz.pe.gov.br/nfe-service/services/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://nfehomolog.sefaz.pe.gov.br/nfe-service/services/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://nfehomolog.sefaz.pe.gov.br/nfe-service/services/NFeInutilizacao4";
                    NfeConsultaProtocolo = "https://nfehomolog.sefaz.pe.gov.br/nfe-service/services/NFeConsultaProtocolo4";
                    NfeStatusServico = "https://nfehomolog.sefaz.pe.gov.br/nfe-service/services/NFeStatusServico4";
                    RecepcaoEvento = "https://nfehomolog.sefaz.pe.gov.br/nfe-service/services/NFeRecepcaoEvento4";
                }
                //Authorizer do Paraná PR = 18
            } else if (web_service == 18) {
                // Both arms assign all seven fields, with query-string suffixes kept as part of
                // each address.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefa.pr.gov.br/nfe/NFeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://nfe.sefa.pr.gov.br/nfe/NFeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://nfe.sefa.pr.gov.br/nfe/NFeInutilizacao4?wsdl";
                    NfeConsultaProtocolo = "https://nfe.sefa.pr.gov.br/nfe/NFeConsultaProtocolo4?wsdl";
                    NfeStatusServico = "https://nfe.sefa.pr.gov.br/nfe/NFeStatusServico4?wsdl";
                    NfeConsultaCadastro = "https://nfe.sefa.pr.gov.br/nfe/CadConsultaCadastro4?wsdl";
                    RecepcaoEvento = "https://nfe.sefa.pr.gov.br/nfe/NFeRecepcaoEvento4?wsdl";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://homologacao.nfe.sefa.pr.gov.br/nfe/NFeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://homologacao.nfe.sefa.pr.gov.br/nfe/NFeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://homologacao.nfe.sefa.pr.gov.br/nfe/NFeInutilizacao4?wsdl";
                    NfeConsultaProtocolo = "https://homologacao.nfe.sefa.pr.gov.br/nfe/NFeConsultaProtocolo4?wsdl";
                    NfeStatusServico = "https://homologacao.nfe.sefa.pr.gov.br/nfe/NFeStatusServico4?wsdl";
                    NfeConsultaCadastro = "https://homologacao.nfe.sefa.pr.gov.br/nfe/CadConsultaCadastro4?wsdl";
                    RecepcaoEvento = "https://homologacao.nfe.sefa.pr.gov.br/nfe/NFeRecepcaoEvento4?wsdl";
                }
                //Authorizer do Rio Grande do Sul RS = 19
            } else if (web_service == 19) {
                // NfeConsultaCadastro lives on its own host, apart from the other endpoints of
                // this authorizer. In homologation it is the same host as production but a
                // different service version.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.sefazrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfe.sefazrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfe.sefazrs.rs.gov.br/ws/nfeinutilizacao/nfeinutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://nfe.sefazrs.rs.gov.br/ws/NfeConsulta/NfeConsulta4.asmx";
                    NfeStatusServico = "https://nfe.sefazrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";

                    NfeConsultaCadastro = "https://cad.sefazrs.rs.gov.br/ws/cadconsultacadastro/cadconsultacadastro4.asmx";
                    RecepcaoEvento = "https://nfe.sefazrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://nfe-homologacao.sefazrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfe-homologacao.sefazrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfe-homologacao.sefazrs.rs.gov.br/ws/nfeinutilizacao/nfeinutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://nfe-homologacao.sefazrs.rs.gov.br/ws/NfeConsulta/NfeConsulta4.asmx";
                    NfeStatusServico = "https://nfe-homologacao.sefazrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";

                    NfeConsultaCadastro = "https://cad.sefazrs.rs.gov.br/ws/cadconsultacadastro/cadconsultacadastro2.asmx";
                    RecepcaoEvento = "https://nfe-homologacao.sefazrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                }
                //Authorizer do São Paulo SP = 20
            } else if (web_service == 20) {
                // Both arms assign all seven fields.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.fazenda.sp.gov.br/ws/nfeautorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfe.fazenda.sp.gov.br/ws/nferetautorizacao4.asmx";
                    NfeInutilizacao = "https://nfe.fazenda.sp.gov.br/ws/nfeinutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://nfe.fazenda.sp.gov.br/ws/nfeconsultaprotocolo4.asmx";
                    NfeStatusServico = "https://nfe.fazenda.sp.gov.br/ws/nfestatusservico4.asmx";
                    NfeConsultaCadastro = "https://nfe.fazenda.sp.gov.br/ws/cadconsultacadastro4.asmx";
                    RecepcaoEvento = "https://nfe.fazenda.sp.gov.br/ws/nferecepcaoevento4.asmx";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://homologacao.nfe.fazenda.sp.gov.br/ws/nfeautorizacao4.asmx";
                    NfeRetAutorizacao = "https://homologacao.nfe.fazenda.sp.gov.br/ws/nferetautorizacao4.asmx";
                    NfeInutilizacao = "https://homologacao.nfe.fazenda.sp.gov.br/ws/nfeinutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://homologacao.nfe.fazenda.sp.gov.br/ws/nfeconsultaprotocolo4.asmx";
                    NfeStatusServico = "https://homologacao.nfe.fazenda.sp.gov.br/ws/nfestatusservico4.asmx";
                    NfeConsultaCadastro = "https://homologacao.nfe.fazenda.sp.gov.br/ws/cadconsultacadastro4.asmx";
                    RecepcaoEvento = "https://homologacao.nfe.fazenda.sp.gov.br/ws/nferecepcaoevento4.asmx";
                }
                //Authorizer do SVRS = 21
            } else if (web_service == 21) {
                // These production addresses, apart from the registry query, are the same ones
                // Sefaz_Contingencia assigns for its second group of states. For those states,
                // with this code configured, the normal and contingency endpoints coincide.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://nfe.svrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfe.svrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfe.svrs.rs.gov.br/ws/nfeinutilizacao/nfeinutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://nfe.svrs.rs.gov.br/ws/NfeConsulta/NfeConsulta4.asmx";
                    NfeStatusServico = "https://nfe.svrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    NfeConsultaCadastro = "https://cad.svrs.rs.gov.br/ws/cadconsultacadastro/cadconsultacadastro4.asmx";
                    RecepcaoEvento = "https://nfe.svrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                } else if (tipo == 2) {//Ambiente de Homologação
                    // The homologation arm sets six fields and leaves NfeConsultaCadastro
                    // unchanged.
                    NfeAutorizacao = "https://nfe-homologacao.svrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfe-homologacao.svrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfe-homologacao.svrs.rs.gov.br/ws/nfeinutilizacao/nfeinutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://nfe-homologacao.svrs.rs.gov.br/ws/NfeConsulta/NfeConsulta4.asmx";
                    NfeStatusServico = "https://nfe-homologacao.svrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfe-homologacao.svrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                }
                //Authorizer do Sefaz Virtual = 22
            } else if (web_service == 22) {
                // Neither arm of this branch assigns NfeConsultaCadastro, so it keeps whatever an
                // earlier call left, possibly null.
                if (tipo == 1) {//Ambiente de Produção
                    NfeAutorizacao = "https://www.sefazvirtual.fazenda.gov.br/NFeAutorizacao4/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://www.sefazvirtual.fazenda.gov.br/NFeRetAutorizacao4/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://www.sefazvirtual.fazenda.gov.br/NFeInutilizacao4/NFeInutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://www.sefazvirtual.fazenda.gov.br/NFeConsultaProtocolo4/NFeConsultaProtocolo4.asmx";
                    NfeStatusServico = "https://www.sefazvirtual.fazenda.gov.br/NFeStatusServico4/NFeStatusServico4.asmx";
                    RecepcaoEvento = "https://www.sefazvirtual.fazenda.gov.br/NFeRecepcaoEvento4/NFeRecepcaoEvento4.asmx";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeAutorizacao = "https://hom.sefazvirtual.fazenda.gov.br/NFeAutorizacao4/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://hom.sefazvirtual.fazenda.gov.br/NFeRetAutorizacao4/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://hom.sefazvirtual.fazenda.gov.br/NFeInutilizacao4/NFeInutilizacao4.asmx";
                    NfeConsultaProtocolo = "https://hom.sefazvirtual.fazenda.gov.br/NFeConsultaProtocolo4/NFeConsultaProtocolo4.asmx";
                    NfeStatusServico = "https://hom.sefazvirtual.fazenda.gov.br/NFeStatusServico4/NFeStatusServico4.asmx";
                    RecepcaoEvento = "https://hom.sefazvirtual.fazenda.gov.br/NFeRecepcaoEvento4/NFeRecepcaoEvento4.asmx";
                }

            }
        } catch (Exception e) {
            // Catches Exception, not only SQLException, so a NullPointerException from a null
            // CodigoEstado or a null environment value also ends here. The error is logged and
            // shown, and the method returns normally.
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_WEB_SERVICES_NFE", e.toString());
            IbrOptionpane.Show(null, "WebService error : " + e.toString());
        }
    }

    //***********************************************************************//
    //*************************** NFCe **************************************//
    //***********************************************************************//

    public static void Sefaz_NFCe() {
        // NFCe counterpart of Sefaz that reads CONFIGURA_NFCE. codigo stays 0 when there is no
        // row; WebService_NFCe(0) then changes no endpoint but still calls UF and sets Ambiente.
        Integer codigo = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select WEB_SERVICE from CONFIGURA_NFCE")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // Non-digits are stripped from the first two characters before parsing, so
                        // a one-digit code followed by a separator still works: a value starting
                        // "8 " gives "8 ", then "8", then 8. If both characters are non-digits,
                        // the stripped text is empty and parseInt throws NumberFormatException.
                        // That exception is not a SQLException and is not handled here.
                        codigo = (Integer.parseInt(rs.getString(1).substring(0, 2).replaceAll("[^0-9]", "")));
                    }
                    // Runs inside the open ResultSet block whether or not a row was read, so UF
                    // opens a second connection while this one is still held.
                    WebService_NFCe(codigo);
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_WEB_SERVICES_NFE", e.toString());
            // Logs and shows SQL failures from this lookup. In that case WebService_NFCe is not
            // called and every field keeps its earlier value.
            IbrOptionpane.Show(null, "Sefaz_NFCe error : " + e.toString());
        }
    }

    /**
     * Configures the NFCe endpoints for authorizer code web_service, using the codes named in the
     * branch comments: 1, 3, 4, 5, 7, 8, 9 and 10. Any other code changes no endpoint. Only the
     * status, event, authorization, authorization-result and disablement fields are assigned, and
     * Sefaz_Contingencia is never called. Protocol-query, registry-query and contingency fields
     * keep whatever an earlier NFe setup left.
     */
    public static void WebService_NFCe(Integer web_service) {
        try {
            // Refreshes Estado and CodigoEstado. A SQL failure inside UF is handled there, and
            // this method carries on.
            UF();
            //Production -- ambiente por padrao é homologacao(2)
            Integer tipo = 2;
            // Uses the NFCe environment setting, which is read separately from the NFe one.
            // Ambiente is overwritten with this result, so after this call it no longer describes
            // the NFe setup.
            if (Class_Ambiente_NFe.AMBIENTE_NFCE().equals("P")) {
                tipo = 1;
            }
            Ambiente = tipo;
            //1 = Amazonas
            if (web_service == 1) {
                // The NFCe numbering differs from WebService's. Here 1 is Amazonas, while
                // WebService uses 10 for that state, and 10 here is São Paulo. A code read from
                // CONFIGURA_NFE therefore must not be passed to this method.
                if (tipo == 1) {//Ambiente de Produção
                    NfeStatusServico = "https://nfce.sefaz.am.gov.br/nfce-services/services/NfeStatusServico4";
                    RecepcaoEvento = "https://nfce.sefaz.am.gov.br/nfce-services/services/RecepcaoEvento4";
                    NfeAutorizacao = "https://nfce.sefaz.am.gov.br/nfce-services/services/NfeAutorizacao4";
                    NfeRetAutorizacao = "https://nfce.sefaz.am.gov.br/nfce-services/services/NfeRetAutorizacao4";
                    NfeInutilizacao = "https://nfce.sefaz.am.gov.br/nfce-services/services/NfeInutilizacao4";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeStatusServico = "https://homnfce.sefaz.am.gov.br/nfce-services/services/NfeStatusServico4";
                    RecepcaoEvento = "https://homnfce.sefaz.am.gov.br/nfce-services/services/RecepcaoEvento4";
                    NfeAutorizacao = "https://homnfce.sefaz.am.gov.br/nfce-services/services/NfeAutorizacao4";
                    NfeRetAutorizacao = "https://homnfce.sefaz.am.gov.br/nfce-services/services/NfeRetAutorizacao4";
                    NfeInutilizacao = "https://homnfce.sefaz.am.gov.br/nfce-services/services/NfeInutilizacao4";
                }
                //3 = Goias
            } else if (web_service == 3) {
                // These five addresses are the same ones WebService assigns for its code 13.
                if (tipo == 1) {//Ambiente de Produção
                    NfeStatusServico = "https://nfe.sefaz.go.gov.br/nfe/services/NFeStatusServico4?wsdl";
                    RecepcaoEvento = "https://nfe.sefaz.go.gov.br/nfe/services/NFeRecepcaoEvento4?wsdl";
                    NfeAutorizacao = "https://nfe.sefaz.go.gov.br/nfe/services/NFeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://nfe.sefaz.go.gov.br/nfe/services/NFeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://nfe.sefaz.go.gov.br/nfe/services/NFeInutilizacao4?wsdl";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeStatusServico = "https://homolog.sefaz.go.gov.br/nfe/services/NFeStatusServico4?wsdl";
                    RecepcaoEvento = "https://homolog.sefaz.go.gov.br/nfe/services/NFeRecepcaoEvento4?wsdl";
                    NfeAutorizacao = "https://homolog.sefaz.go.gov.br/nfe/services/NFeAutorizacao4?wsdl";
                    NfeRetAutorizacao = "https://homolog.sefaz.go.gov.br/nfe/services/NFeRetAutorizacao4?wsdl";
                    NfeInutilizacao = "https://homolog.sefaz.go.gov.br/nfe/services/NFeInutilizacao4?wsdl";
                }
                //4 = Mato Grosso do Sul
            } else if (web_service == 4) {
                // Both arms assign the same five fields, on NFCe-specific hosts.
                if (tipo == 1) {//Ambiente de Produção
                    NfeStatusServico = "https://nfce.sefaz.ms.gov.br/ws/NFeStatusServico4";
                    RecepcaoEvento = "https://nfce.sefaz.ms.gov.br/ws/NFeRecepcaoEvento4";
                    NfeAutorizacao = "https://nfce.sefaz.ms.gov.br/ws/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://nfce.sefaz.ms.gov.br/ws/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://nfce.sefaz.ms.gov.br/ws/NFeInutilizacao4";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeStatusServico = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeStatusServico4";
                    RecepcaoEvento = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeRecepcaoEvento4";
                    NfeAutorizacao = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeInutilizacao4";
                }
                //5 = Mato Grosso
            } else if (web_service == 5) {
                // Both arms assign the same five fields. The homologation host here is shared with
                // WebService's code-16 homologation arm, under a different path.
                if (tipo == 1) {//Ambiente de Produção
                    NfeStatusServico = "https://nfce.sefaz.mt.gov.br/nfcews/services/NfeStatusServico4";
                    RecepcaoEvento = "https://nfce.sefaz.mt.gov.br/nfcews/services/RecepcaoEvento4";
                    NfeAutorizacao = "https://nfce.sefaz.mt.gov.br/nfcews/services/NfeAutorizacao4";
                    NfeRetAutorizacao = "https://nfce.sefaz.mt.gov.br/nfcews/services/NfeRetAutorizacao4";
                    NfeInutilizacao = "https://nfce.sefaz.mt.gov.br/nfcews/services/NfeInutilizacao4";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeStatusServico = "https://homologacao.sefaz.mt.gov.br/nfcews/services/NfeStatusServico4";
                    RecepcaoEvento = "https://homologacao.sefaz.mt.gov.br/nfcews/services/RecepcaoEvento4";
                    NfeAutorizacao = "https://homologacao.sefaz.mt.gov.br/nfcews/services/NfeAutorizacao4";
                    NfeRetAutorizacao = "https://homologacao.sefaz.mt.gov.br/nfcews/services/NfeRetAutorizacao4";
                    NfeInutilizacao = "https://homologacao.sefaz.mt.gov.br/nfcews/services/NfeInutilizacao4";
                }
                //7 = Paraná
            } else if (web_service == 7) {
                // Both arms assign the same five fields, on NFCe-specific hosts.
                if (tipo == 1) {//Ambiente de Produção
                    NfeStatusServico = "https://nfce.sefa.pr.gov.br/nfce/NFeStatusServico4";
                    RecepcaoEvento = "https://nfce.sefa.pr.gov.br/nfce/NFeRecepcaoEvento4";
                    NfeAutorizacao = "https://nfce.sefa.pr.gov.br/nfce/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://nfce.sefa.pr.gov.br/nfce/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://nfce.sefa.pr.gov.br/nfce/NFeInutilizacao4";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeStatusServico = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeStatusServico4";
                    RecepcaoEvento = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeRecepcaoEvento4";
                    NfeAutorizacao = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeAutorizacao4";
                    NfeRetAutorizacao = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeRetAutorizacao4";
                    NfeInutilizacao = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeInutilizacao4";
                }
                //8 = Rio Grande do Sul
            } else if (web_service == 8) {
                // Writes the chosen environment number to standard output for this authorizer
                // only. It has no effect on any field.
                System.out.println("tipo " + tipo);
                if (tipo == 1) {//Ambiente de Produção
                    NfeStatusServico = "https://nfce.sefazrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfce.sefazrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                    NfeAutorizacao = "https://nfce.sefazrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfce.sefazrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfce.sefazrs.rs.gov.br/ws/nfeinutilizacao/nfeinutilizacao4.asmx";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeStatusServico = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                    NfeAutorizacao = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/nfeinutilizacao/nfeinutilizacao4.asmx";
                }
                //9 = SVRS
            } else if (web_service == 9) {
                // These NFCe hosts are separate from the ones WebService sets for its code 21, so
                // NFe and NFCe setups for this authorizer do not share addresses.
                if (tipo == 1) {//Ambiente de Produção
                    NfeStatusServico = "https://nfce.svrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfce.svrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                    NfeAutorizacao = "https://nfce.svrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfce.svrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfce.svrs.rs.gov.br/ws/nfeinutilizacao/nfeinutilizacao4.asmx";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeStatusServico = "https://nfce-homologacao.svrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfce-homologacao.svrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                    NfeAutorizacao = "https://nfce-homologacao.svrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfce-homologacao.svrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfce-homologacao.svrs.rs.gov.br/ws/nfeinutilizacao/nfeinutilizacao4.asmx";
                }
                //10 = São Paulo
            } else if (web_service == 10) {
                // Both arms assign the same five fields. As with every branch here, the protocol
                // and registry fields are left as they were.
                if (tipo == 1) {//Ambiente de Produção
                    NfeStatusServico = "https://nfce.fazenda.sp.gov.br/ws/NFeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfce.fazenda.sp.gov.br/ws/NFeRecepcaoEvento4.asmx";
                    NfeAutorizacao = "https://nfce.fazenda.sp.gov.br/ws/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://nfce.fazenda.sp.gov.br/ws/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://nfce.fazenda.sp.gov.br/ws/NFeInutilizacao4.asmx";
                } else if (tipo == 2) {//Ambiente de Homologação
                    NfeStatusServico = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeStatusServico4.asmx";
                    RecepcaoEvento = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeRecepcaoEvento4.asmx";
                    NfeAutorizacao = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeAutorizacao4.asmx";
                    NfeRetAutorizacao = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeRetAutorizacao4.asmx";
                    NfeInutilizacao = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeInutilizacao4.asmx";
                }
            }
        } catch (Exception e) {
            // Catches any Exception, so a null environment value or a null web_service ends here
            // too. The error is logged and shown, and the method returns normally.
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_WEB_SERVICES_NFE", e.toString());
            IbrOptionpane.Show(null, "WebService_NFCe error : " + e.toString());
        }
    }

    //***********************************************************************//
    //************************* CONTINGÊNCIA ********************************//
    //***********************************************************************//
    /*
    Define os endereços de contingência conforme o código do estado:

	Acre - AC = 12
	Alagoas - AL = 27
	Amapá -AP = 16 
	Amazonas - AM = 13
	Bahia - BA = 29
	Ceará - CE = 23
	Distrito Federal - DF = 53
	Espírito Santo - ES = 32
	Goiás - GO = 52
	Maranhão - MA = 21
	Mato Grosso - MT = 51
	Mato Grosso do Sul - MS = 50
	Minas Gerais - MG = 31
	Pará - PA = 15
	Paraíba - PB = 25
	Paraná - PR = 41
	Pernambuco -PE = 26
	Piauí - PI = 22
	Rio de Janeiro - RJ = 33
	Rio Grande do Norte - RN = 24
	Rio Grande do Sul - RS = 43
	Rondônia - RO = 11
	Roraima -RR = 14
	Santa Catarina - SC = 42
	São Paulo - SP = 35
	Sergipe - SE = 28
	Tocantins - TO = 17
     */
    private static void Sefaz_Contingencia(Integer tipo) {

        // Sets the five contingency endpoints from CodigoEstado and tipo, where 1 means production
        // and 2 means homologation. The 27 codes UF can produce are split into two groups of 14
        // and 13, and each group gets its own host set, so any code that came from UF selects
        // exactly one set. A null CodigoEstado throws NullPointerException in the string switch,
        // handled by WebService; a tipo other than 1 or 2 changes nothing.
        if (tipo == 1) {
            // In production, each of the two groups below assigns all five contingency fields.
            switch (CodigoEstado) {
                // First group, 14 codes. For example, "SP" becomes "35" in UF and lands here.
                // Stacked empty cases fall through to the shared assignments.
                case "12":
                case "27":
                case "16":
                case "31":
                case "25":
                case "33":
                case "43":
                case "11":
                case "14":
                case "42":
                case "28":
                case "35":
                case "17":
                case "53":
                    RecepcaoEventoContingencia = "https://www.svc.fazenda.gov.br/NFeRecepcaoEvento4/NFeRecepcaoEvento4.asmx";
                    NfeAutorizacaoContingencia = "https://www.svc.fazenda.gov.br/NFeAutorizacao4/NFeAutorizacao4.asmx";
                    NfeRetAutorizacaoContingencia = "https://www.svc.fazenda.gov.br/NFeRetAutorizacao4/NFeRetAutorizacao4.asmx";
                    NfeConsultaProtocoloContingencia = "https://www.svc.fazenda.gov.br/NFeConsultaProtocolo4/NFeConsultaProtocolo4.asmx";
                    NfeStatusServicoContingencia = "https://www.svc.fazenda.gov.br/NFeStatusServico4/NFeStatusServico4.asmx";
                    break;
                // Second group, 13 codes. For example, "PR" becomes "41" in UF and lands here.
                // These addresses are the production ones WebService sets for code 21.
                case "13":
                case "29":
                case "23":
                case "32":
                case "52":
                case "21":
                case "51":
                case "50":
                case "15":
                case "26":
                case "22":
                case "41":
                case "24":
                    RecepcaoEventoContingencia = "https://nfe.svrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                    NfeAutorizacaoContingencia = "https://nfe.svrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacaoContingencia = "https://nfe.svrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeConsultaProtocoloContingencia = "https://nfe.svrs.rs.gov.br/ws/NfeConsulta/NfeConsulta4.asmx";
                    NfeStatusServicoContingencia = "https://nfe.svrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    break;
            }
        } else if (tipo == 2) {
            // Homologation repeats the production grouping exactly, so a state uses the same group
            // in both environments and only the hosts change.
            switch (CodigoEstado) {
                case "12":
                case "27":
                case "16":
                case "31":
                case "25":
                case "33":
                case "43":
                case "11":
                case "14":
                case "42":
                case "28":
                case "35":
                case "17":
                case "53":
                    // Homologation hosts for the first group mirror the production paths above
                    // under a different host name.
                    RecepcaoEventoContingencia = "https://hom.svc.fazenda.gov.br/NFeRecepcaoEvento4/NFeRecepcaoEvento4.asmx";
                    NfeAutorizacaoContingencia = "https://hom.svc.fazenda.gov.br/NFeAutorizacao4/NFeAutorizacao4.asmx";
                    NfeRetAutorizacaoContingencia = "https://hom.svc.fazenda.gov.br/NFeRetAutorizacao4/NFeRetAutorizacao4.asmx";
                    NfeConsultaProtocoloContingencia = "https://hom.svc.fazenda.gov.br/NFeConsultaProtocolo4/NFeConsultaProtocolo4.asmx";
                    NfeStatusServicoContingencia = "https://hom.svc.fazenda.gov.br/NFeStatusServico4/NFeStatusServico4.asmx";
                    break;
                case "13":
                case "29":
                case "23":
                case "32":
                case "52":
                case "21":
                case "51":
                case "50":
                case "15":
                case "26":
                case "22":
                case "41":
                case "24":
                    // Homologation addresses for the second group are the same ones WebService's
                    // code-21 homologation arm assigns to the normal fields.
                    RecepcaoEventoContingencia = "https://nfe-homologacao.svrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";
                    NfeAutorizacaoContingencia = "https://nfe-homologacao.svrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfeRetAutorizacaoContingencia = "https://nfe-homologacao.svrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                    NfeConsultaProtocoloContingencia = "https://nfe-homologacao.svrs.rs.gov.br/ws/NfeConsulta/NfeConsulta4.asmx";
                    NfeStatusServicoContingencia = "https://nfe-homologacao.svrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    break;
            }
        }
    }
}
