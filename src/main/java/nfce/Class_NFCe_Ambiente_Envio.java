/*
 * Reads the NFC-e sending environment letter from CONFIGURA_NFCE and returns it as a numeric code
 * in a string. Any failure is saved through Class_Save_Erros, shown in a dialog, and leaves an
 * empty result.
 */
package nfce;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFCe_Ambiente_Envio {
    /**
     * Only the first row is read. An empty table, or a value other than P or H, returns an empty
     * string.
     */
    protected static String Ambiente_Envio() {
        // INICIALIZA VARIAVEIS
        String ambiente = "";

        // CONEXÃO COM BANCO DE DADOS
        try (Connection conn = Class_Conexao.GetConnection()) {

            // SQL QUERY
            try (PreparedStatement Pstmt = conn.prepareStatement("select AMBIENTE from CONFIGURA_NFCE")){
                // RETORNO DO SELECT
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // VERIFICA SE EXISTE RESULTADO (P = PRODUCAO, H = HOMOLOGACAO)
                    if (rs.next()) {
                        // A null AMBIENTE makes this string switch throw, which the catch below
                        // turns into a logged error and an empty result.
                        switch (rs.getString(1)) {
                            case "P" -> ambiente = "1";
                            case "H" -> ambiente = "2";
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_AMBIENTE_ENVIO",e.toString());
            IbrOptionpane.Show(null, "Ambiente_Envio error :" + e.toString());
        }
        // RETORNA VARIAVEL
        return ambiente;
    }
}
