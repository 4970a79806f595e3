package web_service_ibge;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import variaveis.Class_Variaveis;

/**
 * Client of the IBGE-code look-up: asks the service at Class_Variaveis.URL_IBGE for the
 * municipality code (7 digits) of a CEP. The last answer stays in IBGE; on any failure it is "".
 */
public class Class_Busca_IBGE {

    /**
     * Static, so all instances share the last answer, and retornaIBGE reads it.
     */
    public static String IBGE = "";

    public Class_Busca_IBGE() {
    }

    public void ConsultaIBGE(String cep) {
        // Cleared first, so a skipped or failed look-up never leaves the previous CEP's code.
        IBGE = "";
        try {
            // Non-digits are stripped, so "01310-100" becomes "01310100". Null or no digits means
            // no request.
            String digitos = cep == null ? "" : cep.replaceAll("[^0-9]", "");
            if (digitos.isEmpty()) {
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(Class_Variaveis.URL_IBGE + digitos).openConnection();
            // Connect times out after 3 seconds and read after 5 seconds, so the caller is never
            // held longer.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            try {
                if (conn.getResponseCode() == 200) {
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        in.transferTo(out);
                        // The body is kept as its digits only. Any status other than 200 leaves
                        // "".
                        IBGE = new String(out.toByteArray(), StandardCharsets.UTF_8).replaceAll("[^0-9]", "");
                    }
                }
            } finally {
                // Runs in finally, so the connection is released even when reading fails.
                conn.disconnect();
            }
        } catch (Exception e) {
            IBGE = "";
        }
    }

    public String retornaIBGE() {
        return IBGE;
    }
}
