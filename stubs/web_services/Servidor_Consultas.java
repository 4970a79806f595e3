/*
 * Stand-in for the IBGE-code and CNPJ look-up web services (their servers cannot be reached from
 * here): a small HTTP server on this machine, answering from the data file it ships
 * (stubs/web_services/consultas.properties).
 *
 *   GET /ibge/<cep>   -> 200 text/plain with the 7-digit IBGE municipality code of the CEP
 *                        (longest "cep.<prefix>" key that starts the CEP), 404 when none.
 *   GET /cnpj/<cnpj>  -> 200 text/plain with the lines KEY=value of the "cnpj.<cnpj>.<KEY>" keys
 *                        (EMPRESA, LOGRADOURO, NUMERO, COMPLEMENTO, BAIRRO, CEP, UF, CIDADE, FONE,
 *                        DATA dd/MM/yyyy), 404 when the CNPJ is not in the file.
 *
 * The clients (web_service_ibge.Class_Busca_IBGE, busca_automatica_CNPJ.Search_CNPJ) point at it
 * through variaveis.Class_Variaveis.URL_IBGE / URL_CNPJ (default http://127.0.0.1:8095/...).
 * Start it from the project root (after the build) with
 *   java -cp target/classes web_services.Servidor_Consultas [porta=8095] [arquivo=stubs/web_services/consultas.properties]
 * or from code with Servidor_Consultas.Iniciar(porta, arquivo) (returns the server; stop(0) ends it).
 */
package web_services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.TreeSet;

public class Servidor_Consultas {

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        Path arquivo = Paths.get(args.length > 1 ? args[1] : "stubs/web_services/consultas.properties");
        Iniciar(porta, arquivo);
        System.out.println("Servidor_Consultas em http://127.0.0.1:" + porta + "/ (dados: " + arquivo + ")");
    }

    public static HttpServer Iniciar(int porta, Path arquivo) throws IOException {
        final Properties dados = new Properties();
        try (Reader in = Files.newBufferedReader(arquivo, StandardCharsets.UTF_8)) {
            dados.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/ibge/", ex -> Responde(ex, Ibge(dados, Parametro(ex, "/ibge/"))));
        server.createContext("/cnpj/", ex -> Responde(ex, Cnpj(dados, Parametro(ex, "/cnpj/"))));
        server.start();
        return server;
    }

    private static String Parametro(HttpExchange ex, String prefixo) {
        String caminho = ex.getRequestURI().getPath();
        return caminho.substring(Math.min(prefixo.length(), caminho.length())).replaceAll("[^0-9]", "");
    }

    /** IBGE code of the longest CEP prefix in the data, or null. */
    private static String Ibge(Properties dados, String cep) {
        if (cep.length() != 8) {
            return null;
        }
        for (int n = cep.length(); n > 0; n--) {
            String codigo = dados.getProperty("cep." + cep.substring(0, n));
            if (codigo != null) {
                return codigo.trim() + "\n";
            }
        }
        return null;
    }

    /** The KEY=value lines of the CNPJ, or null. */
    private static String Cnpj(Properties dados, String cnpj) {
        String prefixo = "cnpj." + cnpj + ".";
        StringBuilder sb = new StringBuilder();
        for (String chave : new TreeSet<>(dados.stringPropertyNames())) {
            if (cnpj.length() == 14 && chave.startsWith(prefixo)) {
                sb.append(chave.substring(prefixo.length())).append('=').append(dados.getProperty(chave).trim()).append('\n');
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static void Responde(HttpExchange ex, String corpo) throws IOException {
        byte[] bytes = (corpo == null ? "nao encontrado\n" : corpo).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(corpo == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
