/*
 * Prepares shared state for the NF-e monitor tests. It readies the database and company data,
 * creates a PKCS12 A1 certificate with keytool, and points system properties and the
 * CERTIFICADO_DIGITAL table at that certificate. It also switches CONFIGURA_NFE to homologation
 * and starts a local HTTP server on port 8096 that serves the files in the notas folder. Preparar
 * must run before Nota, which writes into notas, and before Encerrar, which stops the server held
 * in the static field. Nota writes one authorised nfeProc with a valid check digit and leaves it
 * as the only file in that folder.
 */
package monitor_nfe;

import banco_de_dados.Class_Conexao;

import com.sun.net.httpserver.HttpServer;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;

import variaveis.Class_Variaveis_NFE_XML;

import web_services.Servidor_NFe_Nacional;

/**
 * Set-up shared by the NF-e monitor and manifest tests: the company (CNPJ 11222333000181) with an A1 certificate
 * made here (ICP-Brasil CNPJ field in its subject alternative name, read through the Windows-MY store stand-in),
 * homologation, the national environment's stand-in on 127.0.0.1:8096 serving the notes of a folder, the
 * downloads folder (java-nfe validates the manifestation against the shipped "schemas nfe/envConfRecebto_v1.00.xsd").
 */
public final class Ambiente_Nacional {

    public static final String CNPJ = "11222333000181", EMITENTE = "98765432000198", RAZAO = "DISTRIBUIDORA MODELO S.A.";
    /**
     * Holds the folder of served XML files. It stays null until Preparar runs, so calling Nota
     * earlier fails on listFiles.
     */
    public static File notas;
    /**
     * Kept only so Encerrar can stop it; calling Encerrar before Preparar would fail on null.
     */
    private static HttpServer servidor;

    private Ambiente_Nacional() {
    }

    public static void Preparar(Path pasta) throws Exception {
        Db.ready();
        Dados_Venda.Empresa();
        File pfx = pasta.resolve("a1.pfx").toFile();
        // This same string serves as the keytool alias, the certificate's CN and the name stored
        // in CERTIFICADO_DIGITAL below.
        String nome = "EMPRESA TESTE LTDA:" + CNPJ;
        // subjectAltName: otherName 2.16.76.1.3.3 (CNPJ of the holder) = "11222333000181"
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", nome, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-storetype", "PKCS12", "-keystore", pfx.getPath(), "-storepass", "senha123", "-keypass", "senha123",
                "-dname", "CN=" + nome + ", O=Teste, C=BR", "-ext", "2.5.29.17=301BA0190605604C010303A010040E3131323232333333303030313831").inheritIO().start();
        // keytool's output goes to the test console through inheritIO. A nonzero exit stops set-up
        // before any property or row points at the file.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool falhou");
        }
        System.setProperty("certificado.pfx", pfx.getPath());
        System.setProperty("certificado.senha", "senha123");
        // The Windows-MY provider is added only when the platform's SunMSCAPI provider is absent,
        // so it is never registered twice in one JVM.
        if (Security.getProvider("SunMSCAPI") == null) {
            Security.addProvider(new windows_my.Provedor_Windows_MY());
        }
        // Deleting first leaves exactly one certificate row, whatever earlier tests stored.
        Executar("delete from CERTIFICADO_DIGITAL");
        Executar("insert into CERTIFICADO_DIGITAL (CERTIFICADO_DIG_NAME, CERTIFICADO_DIG_SENHA) values ('" + nome + "', 'senha123')");
        // The update has no where clause, so every CONFIGURA_NFE row gets 'H'.
        Executar("update CONFIGURA_NFE set AMBIENTE='H'");
        notas = pasta.resolve("destinadas").toFile();
        notas.mkdirs();
        // 'xmls nfe' is created under pasta, the same root that CAMINHO_SERVIDOR names next, with
        // a trailing slash.
        pasta.resolve("xmls nfe").toFile().mkdirs();
        Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR = pasta + "/";
        servidor = Servidor_NFe_Nacional.Iniciar(8096, notas);
    }

    public static void Encerrar() {
        servidor.stop(0);
    }

    /**
     * Binds parameter i to placeholder i + 1 and runs one update. The connection and statement
     * close after each call, also when it throws.
     */
    public static void Executar(String sql, Object... parametros) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            ps.executeUpdate();
        }
    }

    /**
     * Makes an authorised note issued today by EMITENTE to the company (one item cProd, quantity qCom at vUnCom, freight
     * 5,00, one duplicate) the only document of the stand-in's folder; returns {key, dhEmi}.
     */
    public static String[] Nota(String cProd, double qCom, double vUnCom) throws Exception {
        // Clearing the folder first makes the new note the only file served.
        for (File f : notas.listFiles()) {
            f.delete();
        }
        Date agora = new Date();
        // nNF is the last nine digits of nanoTime, zero-padded, so repeated calls almost surely
        // differ. For example, 1234567 gives 001234567 in the key, while the nNF tag gets
        // parseInt's 1234567.
        String nNF = String.format("%09d", System.nanoTime() % 1000000000L);
        // Builds 43 digits: UF 43 (2), yyMM (4), emitter CNPJ (14), model 55 (2), series 001 (3),
        // nNF (9), tpEmis 1 (1) and cNF 12345678 (8).
        String chave = "43" + new SimpleDateFormat("yyMM").format(agora) + EMITENTE + "55001" + nNF + "1" + "12345678";
        int soma = 0, peso = 2;
        // Computes the modulo 11 check digit: weights run 2 to 9 from the rightmost digit
        // leftwards and restart at 2 after 9.
        for (int i = chave.length() - 1; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
            soma += (chave.charAt(i) - '0') * peso;
        }
        // Remainders 0 and 1 give digit 0; any other remainder r gives 11 - r. For example, a sum
        // of 300 leaves 3 and appends 8, giving a 44-digit key.
        chave += (soma % 11 < 2 ? 0 : 11 - soma % 11);
        String dhEmi = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(agora);
        // Locale.ROOT keeps the dot as decimal separator. vNF adds the fixed 5.00 freight, so 2 x
        // 10 gives vProd 20.00 and vNF 25.00.
        String vProd = String.format(java.util.Locale.ROOT, "%.2f", qCom * vUnCom), vNF = String.format(java.util.Locale.ROOT, "%.2f", qCom * vUnCom + 5);
        // qCom and vUnCom are written with Double.toString (for example 4.0 and 12.5), while the
        // amounts have two decimals. vDup equals vNF, and protNFe carries cStat 100 and the same
        // key.
        String xml = "<nfeProc versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\"><NFe><infNFe versao=\"4.00\" Id=\"NFe" + chave + "\"><ide><cUF>43</cUF>"
                + "<cNF>12345678</cNF><natOp>VENDA</natOp><mod>55</mod><serie>1</serie><nNF>" + Integer.parseInt(nNF) + "</nNF><dhEmi>" + dhEmi + "</dhEmi>"
                + "<tpNF>1</tpNF><tpAmb>2</tpAmb></ide><emit><CNPJ>" + EMITENTE + "</CNPJ><xNome>" + RAZAO + "</xNome><IE>9010000001</IE></emit><dest><CNPJ>"
                + CNPJ + "</CNPJ><xNome>EMPRESA TESTE LTDA</xNome></dest><det nItem=\"1\"><prod><cProd>" + cProd + "</cProd><cEAN>SEM GTIN</cEAN>"
                + "<xProd>PRODUTO DO FORNECEDOR</xProd><qCom>" + qCom + "</qCom><vUnCom>" + vUnCom + "</vUnCom><vProd>" + vProd + "</vProd></prod></det>"
                + "<total><ICMSTot><vProd>" + vProd + "</vProd><vFrete>5.00</vFrete><vDesc>0.00</vDesc><vNF>" + vNF + "</vNF></ICMSTot></total>"
                + "<cobr><dup><nDup>001</nDup><dVenc>2030-01-10</dVenc><vDup>" + vNF + "</vDup></dup></cobr></infNFe></NFe><protNFe versao=\"4.00\"><infProt>"
                + "<tpAmb>2</tpAmb><chNFe>" + chave + "</chNFe><dhRecbto>" + dhEmi + "</dhRecbto><nProt>143000000000001</nProt><digVal>ZGlnZXN0</digVal>"
                + "<cStat>100</cStat></infProt></protNFe></nfeProc>";
        // The file is named after the key, so the note sits in notas as <key>.xml.
        Files.writeString(new File(notas, chave + ".xml").toPath(), xml, StandardCharsets.UTF_8);
        // Index 0 holds the key and index 1 holds dhEmi, the value the purchase test passes to
        // Save_Dados.
        return new String[]{chave, dhEmi};
    }
}
