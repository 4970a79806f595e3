/*
 * Builds the remittance file for one slip account. It looks up the bank name linked to the account
 * and hands off to that bank's generator. For four of the six banks, it first stamps a new
 * remittance code on that day's slips that have no code yet. The new code is one more than the
 * account's highest BOLETO_COD_REMESSA, or 1 when none exists. Database errors are logged and
 * shown rather than thrown.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import fenrovo.com_registro.carteira_17.Class_Arquivo_Remessa_Banco_Brasil;

import lorvanor.com_registro.Class_Arquivo_Remessa_Banrisul;

import elderex.com_registro.Class_Arquivo_Remessa_Cresol;

import melsarex.com_registro.Class_Arquivo_Remessa_HSBC;

import ellaro.com_registro.Class_Arquivo_Remessa_Sicoob;

import quavovik.com_registro.Class_Arquivo_Remessa_Sicredi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_Geracao_Arquivo_Remessa {

    /**
     * data is a day in dd.MM.yyyy form. variacao reaches only two of the generators, and
     * numero_lote only one. A bank name that matches no case falls through to default and nothing
     * is generated.
     */
    public static void Gerar_Arquivo_Remessa(String data, Integer conta, String variacao, Integer numero_lote) {
        // Names must match a case label exactly, case included. Banco yields an empty string when
        // no row matches or the query fails.
        switch (Banco(conta)) {
            case "Banco do Brasil":
                // Codigo_Remessa runs before the generator is called, so that day's slips are
                // stamped first. The two cases that skip this call leave codes unchanged.
                Codigo_Remessa(conta, data);
                Class_Arquivo_Remessa_Banco_Brasil banco_brasil = new Class_Arquivo_Remessa_Banco_Brasil();
                banco_brasil.Gera_Arquivo_Remessa_Banco_Brasil(data, conta, variacao);
                break;
            case "Banrisul":
                Class_Arquivo_Remessa_Banrisul banrisul = new Class_Arquivo_Remessa_Banrisul();
                banrisul.Gera_Arquivo_Remessa_Banrisul(data, conta);
                break;
            case "Sicredi":
                Codigo_Remessa(conta, data);
                Class_Arquivo_Remessa_Sicredi sicredi = new Class_Arquivo_Remessa_Sicredi();
                sicredi.Gera_Arquivo_Remessa_Sicredi(data, conta);
                break;
            case "Hsbc":
                Class_Arquivo_Remessa_HSBC hsbc = new Class_Arquivo_Remessa_HSBC();
                hsbc.Gera_Arquivo_Remessa_HSBC(data, conta);
                break;
            case "Cresol":
                Codigo_Remessa(conta, data);
                Class_Arquivo_Remessa_Cresol cresol = new Class_Arquivo_Remessa_Cresol();
                cresol.Gera_Arquivo_Remessa_Cresol(data, conta, variacao);
                break;
            case "Sicoob":
                Codigo_Remessa(conta, data);
                Class_Arquivo_Remessa_Sicoob sicoob = new Class_Arquivo_Remessa_Sicoob();
                sicoob.Gera_Arquivo_Remessa_Sicoob(data, conta, numero_lote);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the bank name from the first row joining BANCOS to the slip account, or an empty
     * string when no row matches or an error occurs.
     */
    private static String Banco(Integer conta) {
        String banco = "";
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select BANCOS_NOME from BANCOS inner join BOLETOS_CONTAS on BANCOS.BANCOS_ID = BOLETOS_CONTAS.BOLETO_C_BANCO_ID where BOLETO_C_ID='" + conta + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            banco = rs.getString(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_GERACAO_ARQUIVO_REMESSA", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return banco;
    }

    /**
     * MAX over an account with no codes yet returns one row holding null, so the first batch gets
     * 1. For example, with a current max of 7, the day's slips are stamped with 8.
     */
    private static void Codigo_Remessa(Integer conta, String data) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select MAX(BOLETO_COD_REMESSA) from BOLETOS where BOLETO_CONTA_ID='" + conta + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            if (rs.getString(1) == null) {
                                Update_Codigo_Remessa(conta, data, 1);
                            } else {
                                Update_Codigo_Remessa(conta, data, rs.getInt(1) + 1);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_GERACAO_ARQUIVO_REMESSA", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Stamps value on each slip of the account dated data whose code is still null. Slips already
     * sent keep their code, and re-running for a day with no unstamped slips changes nothing.
     * Returns false on any error, but Codigo_Remessa ignores the result.
     */
    private static boolean Update_Codigo_Remessa(Integer conta, String data, Integer value) {
        boolean info = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Casting BOLETO_DATA to DATE drops any time part, so matching is by calendar day.
                try (PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_COD_REMESSA=? where BOLETO_CONTA_ID='" + conta + "' and CAST(BOLETO_DATA as DATE)=? and BOLETO_COD_REMESSA is null")) {
                    Pstmt.setInt(1, value);
                    // data arrives as dd.MM.yyyy and is bound as a DATE.
                    Pstmt.setDate(2, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                    Pstmt.executeUpdate();
                    info = true;
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_GERACAO_ARQUIVO_REMESSA", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }

}
