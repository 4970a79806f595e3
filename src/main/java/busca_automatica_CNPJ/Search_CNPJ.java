package busca_automatica_CNPJ;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import variaveis.Class_Variaveis;

/**
 * Client of the CNPJ look-up: asks the service at Class_Variaveis.URL_CNPJ about a CNPJ and keeps
 * the answer (lines KEY=value: EMPRESA, LOGRADOURO, NUMERO, COMPLEMENTO, BAIRRO, CEP, UF, CIDADE,
 * FONE, DATA) for GetDate_CNPJ. On any failure nothing is kept, so every getter gives null.
 */
public class Search_CNPJ {

    /**
     * A single answer shared by the whole program; each Execute replaces the previous one.
     */
    static final Properties DADOS = new Properties();

    public Search_CNPJ() {
    }

    public void Execute(String cnpj) {
        // Two Execute calls cannot interleave their clear and load steps.
        synchronized (DADOS) {
            DADOS.clear();
            try {
                // Only digits are sent, so dots, slash and dash are dropped. Input with no digits
                // keeps nothing.
                String digitos = cnpj == null ? "" : cnpj.replaceAll("[^0-9]", "");
                if (digitos.isEmpty()) {
                    return;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(Class_Variaveis.URL_CNPJ + digitos).openConnection();
                // Timeouts are in milliseconds, so a dead service blocks for at most 3 s to
                // connect and 5 s to read.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(5000);
                try {
                    // Any status other than 200 keeps nothing.
                    if (conn.getResponseCode() == 200) {
                        try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                            DADOS.load(in);
                        }
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                // Also discards an answer that was only partly loaded when the error happened.
                DADOS.clear();
            }
        }
    }
}
