/*
 * Loads from the database the state code, the environment flag and six endpoint addresses into
 * public static fields. Sefaz reads the configured web service number and passes it to WebService.
 * WebService runs UF, then reads the environment, then fills the endpoints. These fields are
 * shared process-wide and hold whatever the latest call wrote.
 */
package galtara;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Web_Services_MDFe {

    /**
     * Only WebService sets these, and only when its argument is 1. Any other number leaves the
     * earlier values, which are null before any such call.
     */
    static public String MdfeRecepcao, MdfeRetRecepcao, RecepcaoEvento, MdfeConsulta, MdfeStatusServico ,MdfeConsultaNaoEncerrados ;
    static public String CodigoEstado;
    /**
     * Holds 1 when AMBIENTE is "P" and 2 otherwise.
     */
    static public Integer Ambiente;

    /**
     * Takes the state of the company's city from the first joined row and stores its code, for
     * example "SP" becomes "35". No row, or an unlisted abbreviation, leaves CodigoEstado
     * unchanged.
     */
    public static void UF() {
        String UF = "";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_UF from CIDADES inner join INF_EMPRESA on CIDADES.CIDADE_ID = INF_EMPRESA.EMPRESA_CIDADE"); ResultSet rs = Pstmt.executeQuery();) {
            if (rs.next()) {
                UF = rs.getString(1);
            }

            // A NULL CIDADE_UF makes this switch throw NullPointerException, which the
            // SQLException catch does not handle.
            switch (UF) {
                case "RO" ->
                    CodigoEstado = "11";
                case "AC" ->
                    CodigoEstado = "12";
                case "AM" ->
                    CodigoEstado = "13";
                case "RR" ->
                    CodigoEstado = "14";
                case "PA" ->
                    CodigoEstado = "15";
                case "AP" ->
                    CodigoEstado = "16";
                case "TO" ->
                    CodigoEstado = "17";
                case "MA" ->
                    CodigoEstado = "21";
                case "PI" ->
                    CodigoEstado = "22";
                case "CE" ->
                    CodigoEstado = "23";
                case "RN" ->
                    CodigoEstado = "24";
                case "PB" ->
                    CodigoEstado = "25";
                case "PE" ->
                    CodigoEstado = "26";
                case "AL" ->
                    CodigoEstado = "27";
                case "SE" ->
                    CodigoEstado = "28";
                case "BA" ->
                    CodigoEstado = "29";
                case "MG" ->
                    CodigoEstado = "31";
                case "ES" ->
                    CodigoEstado = "32";
                case "RJ" ->
                    CodigoEstado = "33";
                case "SP" ->
                    CodigoEstado = "35";
                case "PR" ->
                    CodigoEstado = "41";
                case "SC" ->
                    CodigoEstado = "42";
                case "RS" ->
                    CodigoEstado = "43";
                case "MS" ->
                    CodigoEstado = "50";
                case "MT" ->
                    CodigoEstado = "51";
                case "GO" ->
                    CodigoEstado = "52";
                case "DF" ->
                    CodigoEstado = "53";
                default -> {
                }
            }

        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * An empty CONFIGURA_MDFE keeps codigo at 0. WebService then still refreshes CodigoEstado and
     * Ambiente but loads no endpoints.
     */
    public static void Sefaz() {
        Integer codigo = 0;
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select WEB_SERVICE from CONFIGURA_MDFE"); ResultSet rs = Pstmt.executeQuery();) {
            if (rs.next()) {
                // Only the digits in the first two characters are kept, so "1 " gives 1 and "12"
                // gives 12. A shorter value, or one with no digit there, throws an unchecked
                // exception out of this method.
                codigo = Integer.parseInt(rs.getString(1).substring(0, 2).replaceAll("[^0-9]", ""));
            }
            WebService(codigo);
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

    }

    public static void WebService(Integer web_service) {
        try {
            // UF and the environment read run before the endpoint choice, so both fields are
            // refreshed even when web_service is not 1.
            UF();
            Integer tipo = 2;
            // The empty string returned on no row or an error selects tipo 2. A null value throws
            // here, and the dialog below shows it.
            if (Class_Ambiente_MDFe.AMBIENTE_MDFE().equals("P")) {
                tipo = 1;
            }
            Ambiente = tipo;
            
            // A null web_service throws on unboxing here, after UF and Ambiente have already been
            // set.
            if (web_service == 1) {
                if (tipo == 1) {
                    MdfeRecepcao = "https://mdfe.svrs.rs.gov.br/ws/MDFerecepcao/MDFeRecepcao.asmx";
                    MdfeRetRecepcao = "https://mdfe.svrs.rs.gov.br/ws/MDFeRetRecepcao/MDFeRetRecepcao.asmx";
                    RecepcaoEvento = "https://mdfe.svrs.rs.gov.br/ws/MDFeRecepcaoEvento/MDFeRecepcaoEvento.asmx";
                    MdfeConsulta = "https://mdfe.svrs.rs.gov.br/ws/MDFeConsulta/MDFeConsulta.asmx";
                    MdfeStatusServico = "https://mdfe.svrs.rs.gov.br/ws/MDFeStatusServico/MDFeStatusServico.asmx";
                    MdfeConsultaNaoEncerrados = "https://mdfe.svrs.rs.gov.br/ws/MDFeConsNaoEnc/MDFeConsNaoEnc.asmx";           
                    
                } else if (tipo == 2) {
                    MdfeRecepcao = "https://mdfe-homologacao.svrs.rs.gov.br/ws/MDFerecepcao/MDFeRecepcao.asmx";
                    MdfeRetRecepcao = "https://mdfe-homologacao.svrs.rs.gov.br/ws/MDFeRetRecepcao/MDFeRetRecepcao.asmx";
                    RecepcaoEvento = "https://mdfe-homologacao.svrs.rs.gov.br/ws/MDFeRecepcaoEvento/MDFeRecepcaoEvento.asmx";
                    MdfeConsulta = "https://mdfe-homologacao.svrs.rs.gov.br/ws/MDFeConsulta/MDFeConsulta.asmx";
                    MdfeStatusServico = "https://mdfe-homologacao.svrs.rs.gov.br/ws/MDFeStatusServico/MDFeStatusServico.asmx";
                    MdfeConsultaNaoEncerrados = "https://mdfe-homologacao.svrs.rs.gov.br/ws/MDFeConsNaoEnc/MDFeConsNaoEnc.asmx";
                }
            }           
            
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
