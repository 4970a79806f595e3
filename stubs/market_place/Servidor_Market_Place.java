// Stand-in for the market place's API server (not reachable here): a local HTTP server that issues
// an access token for the client id/secret it is given and records every order state posted with a
// valid token, answering 200; anything else gets 401.
package market_place;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Servidor_Market_Place {

    private final HttpServer servidor;
    private final List<String> recebidos = Collections.synchronizedList(new ArrayList<>());
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<>());

    /** Listens on 127.0.0.1:porta (0 = any free port): /token/ and everything else as the post URL. */
    public Servidor_Market_Place(int porta) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/token/", this::Token);
        servidor.createContext("/", this::Post);
        servidor.start();
    }

    /** java -cp target/classes market_place.Servidor_Market_Place [porta=8097]: the port of the MARKET_PLACE seed. */
    public static void main(String[] args) throws IOException {
        new Servidor_Market_Place(args.length > 0 ? Integer.parseInt(args[0]) : 8097);
    }

    public int Porta() {
        return servidor.getAddress().getPort();
    }

    /** Bodies of the posts accepted so far. */
    public List<String> Recebidos() {
        return new ArrayList<>(recebidos);
    }

    public void Parar() {
        servidor.stop(0);
    }

    private void Token(HttpExchange ex) throws IOException {
        String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!corpo.contains("client_id=") || !corpo.contains("client_secret=")) {
            Responder(ex, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        Responder(ex, 200, "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\"}");
    }

    private void Post(HttpExchange ex) throws IOException {
        String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
            Responder(ex, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        recebidos.add(corpo);
        Responder(ex, 200, "{\"result\":\"ok\"}");
    }

    private static void Responder(HttpExchange ex, int codigo, String corpo) throws IOException {
        byte[] b = corpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(codigo, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
