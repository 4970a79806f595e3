// Posts an invoiced electronic order back to the market place: marks PEDIDOS_ELETRONICOS 'Faturado'
// (with a PEDIDOS_ELETRONICOS_LOG row), takes a token from MARKET_PLACE.URL_GET_TOKEN (kept in
// API_TOKEN) and sends the order's new state to MARKET_PLACE.POST_URL; the answer is logged.
package pedidos_eletronicos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import variaveis.Class_Variaveis_Pedidos_Eletronicos;

public class Class_Post {

    /**
     * Runs the whole hand-off on one connection, in this order: set the status to 'Faturado', read
     * the order number, write a 'Faturado' log row, call the market place, then write its answer
     * or failure as an 'Envio' log row. An SQLException at any step skips the remaining steps and
     * goes to Save_Erros. The list refresh at the end runs either way.
     */
    public static void Post_Pedido_Eletronico(Integer ped_eletro_id) {
        // A null id returns before any connection is opened, so nothing is changed, logged or
        // sent.
        if (ped_eletro_id == null) {
            return;
        }
        String numero = null;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The status is changed before the market place is called. The order therefore stays
            // 'Faturado' even when sending fails, and that failure shows only in the 'Envio' log
            // text.
            try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_ELETRONICOS set PED_ELETRO_STATUS=? where PED_ELETRO_ID=?")) {
                Pstmt.setString(1, "Faturado");
                Pstmt.setInt(2, ped_eletro_id);
                Pstmt.executeUpdate();
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select PED_ELETRO_NUMERO from PEDIDOS_ELETRONICOS where PED_ELETRO_ID=?")) {
                Pstmt.setInt(1, ped_eletro_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        numero = rs.getString(1).trim();
                    }
                }
            }
            Log(conn, ped_eletro_id, "Faturado", "Pedido faturado");
            String resposta;
            // Only IOException becomes log text here, so a network failure still produces an
            // 'Envio' row. An SQLException from Enviar skips that row and reaches the outer catch.
            try {
                resposta = Enviar(conn, numero);
            } catch (IOException e) {
                resposta = "Falha ao enviar ao market place: " + e.toString();
                Class_Save_Erros.Save_Erros("PEDIDOS_ELETRONICOS", "CLASS_POST", e.toString());
            }
            Log(conn, ped_eletro_id, "Envio", resposta);
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("PEDIDOS_ELETRONICOS", "CLASS_POST", e.toString());
        }
        // Table_Faturados is non-null once the orders window has been built. Reloading with an
        // empty filter lists every order, even if a filter is still typed in that window.
        if (Interface_Pedidos_Eletronicos.Table_Faturados != null) {
            Interface_Pedidos_Eletronicos.Pedidos_Eletronicos("");
        }
    }

    /**
     * Writes one PEDIDOS_ELETRONICOS_LOG row on the caller's connection, stamped with the shared
     * USER_ID and SYSTEM_ID. It does not catch, so a failed insert aborts the caller's remaining
     * steps.
     */
    private static void Log(Connection conn, Integer id, String status, String obs) throws SQLException {
        try (PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_ELETRONICOS_LOG (PED_ELETRO_ID, PED_ELETRO_LOG_USER, PED_ELETRO_LOG_MAC, PED_ELETRO_LOG_STATUS, PED_ELETRO_LOG_OBS) values (?,?,?,?,?)")) {
            Pstmt.setInt(1, id);
            Pstmt.setInt(2, Class_Variaveis_Pedidos_Eletronicos.USER_ID);
            Pstmt.setString(3, Class_Variaveis_Pedidos_Eletronicos.SYSTEM_ID);
            Pstmt.setString(4, status);
            Pstmt.setString(5, obs);
            Pstmt.executeUpdate();
        }
    }

    /** Token request, then the order's state; returns the market place's answer. */
    private static String Enviar(Connection conn, String numero) throws SQLException, IOException {
        // Only the first MARKET_PLACE row is used. With no row the method returns a message
        // instead of throwing, no HTTP call is made, and that message becomes the 'Envio' log
        // text.
        String client_id, secret, post_url, token_url, aplicacao;
        try (PreparedStatement Pstmt = conn.prepareStatement("select first 1 CLIENT_ID, CLIENTE_SECRET, POST_URL, URL_GET_TOKEN, APLICATION_NAME from MARKET_PLACE");
                ResultSet rs = Pstmt.executeQuery()) {
            if (!rs.next()) {
                return "Market place não configurado";
            }
            client_id = rs.getString(1).trim();
            secret = rs.getString(2).trim();
            post_url = rs.getString(3).trim();
            token_url = rs.getString(4).trim();
            aplicacao = rs.getString(5).trim();
        }
        // Each credential is URL-encoded, so a '&' or '=' inside the id or secret stays part of
        // its value instead of splitting the form fields.
        String corpo_token = "grant_type=client_credentials&client_id=" + URLEncoder.encode(client_id, "UTF-8") + "&client_secret=" + URLEncoder.encode(secret, "UTF-8");
        String resposta_token = Http(token_url, "application/x-www-form-urlencoded", null, corpo_token);
        // The token is taken from the answer with a pattern, not a JSON parser. The pattern
        // matches the key "access_token", optional spaces around the colon, and the quoted value
        // up to the next double quote. For {"access_token": "abc"} the captured group is abc.
        Matcher m = Pattern.compile("\"access_token\"\\s*:\\s*\"([^\"]*)\"").matcher(resposta_token);
        // Without a token, the raw answer is returned as the log text, API_TOKEN keeps its old
        // value, and the order is not posted.
        if (!m.find()) {
            return "Token não recebido: " + resposta_token;
        }
        String token = m.group(1);
        // The update has no where clause, so the new token is stored in every MARKET_PLACE row.
        try (PreparedStatement Pstmt = conn.prepareStatement("update MARKET_PLACE set API_TOKEN=?")) {
            Pstmt.setString(1, token);
            Pstmt.executeUpdate();
        }
        // The body is assembled by hand. In the order number, backslashes are doubled before
        // quotes are escaped, so the backslash added for a quote is not doubled again: an order
        // number A"1 is written as "A\"1". The application name only has its quotes escaped.
        String json = "{\"order\":\"" + numero.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"status\":\"invoiced\",\"application\":\"" + aplicacao.replace("\"", "\\\"") + "\"}";
        return Http(post_url, "application/json", token, json);
    }

    /**
     * Sends one POST with the body as UTF-8 and the given content type. When token is non-null it
     * also sends a Bearer header. Returns the status code, a space and the body text, e.g. "200
     * {...}". Connect and read time-outs of 5 and 10 seconds reach the caller as IOException.
     */
    private static String Http(String endereco, String tipo, String token, String corpo) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(endereco).openConnection();
        http.setConnectTimeout(5000);
        http.setReadTimeout(10000);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", tipo + "; charset=UTF-8");
        if (token != null) {
            http.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(corpo.getBytes(StandardCharsets.UTF_8));
        }
        int codigo = http.getResponseCode();
        // getInputStream throws for status 400 and above, so the error stream is read in that
        // case. That stream can be null, and then the result is just the code and a space, e.g.
        // "500 ".
        InputStream in = codigo < 400 ? http.getInputStream() : http.getErrorStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                i.transferTo(buffer);
            }
        }
        http.disconnect();
        return codigo + " " + buffer.toString(StandardCharsets.UTF_8.name());
    }
}
