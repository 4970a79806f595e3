/*
 * Builds the TLS sockets that commons-httpclient opens once this factory is registered for https,
 * presenting one client certificate and key. A single SSLContext is created lazily on the first
 * socket request and reused by all three createSocket overloads. setFileCacerts is the only state
 * change after construction: it records which JKS trust file to use and drops the cached context,
 * so the next socket rebuilds it. The trust anchors come from that file when it exists, otherwise
 * from the JVM defaults. The inner key manager hands the same certificate and key to every
 * handshake, whatever the server asks for.
 */
package ellevo;

/*
 * The https sockets of the tax authority's web services (commons-httpclient, registered with
 * Protocol.registerProtocol): TLS presenting the company's certificate and private key (mutual
 * TLS) and trusting the authorities listed in the JKS file given to setFileCacerts ("cacerts" in
 * the working folder); without that file, the JVM's own trusted authorities.
 */

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

public class SocketFactoryDinamico implements ProtocolSocketFactory {

    /**
     * Fixed alias under which the key manager offers the single certificate; any alias string
     * would do, since no method looks it up.
     */
    private static final String ALIAS = "certificado";

    private final X509Certificate certificate;
    private final PrivateKey privateKey;
    private String fileCacerts;
    private SSLContext ssl;

    public SocketFactoryDinamico(X509Certificate certificate, PrivateKey privateKey) {
        this.certificate = certificate;
        this.privateKey = privateKey;
    }

    /**
     * Clearing ssl here is what makes a new trust file take effect; without it the context built
     * with the previous file would stay cached.
     */
    public void setFileCacerts(String fileCacerts) {
        this.fileCacerts = fileCacerts;
        this.ssl = null;
    }

    /**
     * Builds the context at most once per trust-file setting. A GeneralSecurityException is
     * wrapped in an IOException so the createSocket signatures need no extra checked exception.
     */
    private SSLContext Contexto() throws IOException {
        if (ssl == null) {
            try {
                SSLContext contexto = SSLContext.getInstance("TLSv1.2");
                // Passing null as the SecureRandom lets the platform pick its default source.
                contexto.init(new KeyManager[]{new Chave()}, Confianca(), null);
                ssl = contexto;
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return ssl;
    }

    private TrustManager[] Confianca() throws GeneralSecurityException, IOException {
        KeyStore confiaveis = null;
        // A missing path or a path that is not a regular file leaves confiaveis null, and
        // init(null) on the factory falls back to the JVM's default trusted authorities.
        if (fileCacerts != null && new File(fileCacerts).isFile()) {
            confiaveis = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(fileCacerts)) {
                // The store is opened with a fixed password; a file saved with another password
                // makes load throw, and that failure surfaces as an IOException from Contexto.
                confiaveis.load(in, "changeit".toCharArray());
            }
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(confiaveis);
        return tmf.getTrustManagers();
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return Contexto().getSocketFactory().createSocket(host, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {
        // A null params object or a connection timeout of 0 both mean no timeout, so the simple
        // overload is used; a value such as 5000 takes the unconnected-socket path so connect can
        // honour the 5000 ms limit.
        int timeout = params == null ? 0 : params.getConnectionTimeout();
        if (timeout == 0) {
            return createSocket(host, port, localAddress, localPort);
        }
        // The socket is created unconnected so it can be bound to the requested local address and
        // port before connecting.
        Socket socket = Contexto().getSocketFactory().createSocket();
        socket.bind(new InetSocketAddress(localAddress, localPort));
        socket.connect(new InetSocketAddress(host, port), timeout);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return Contexto().getSocketFactory().createSocket(host, port);
    }

    /** Presents the one certificate with its key to the server. */
    private final class Chave implements X509KeyManager {

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return ALIAS;
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return null;
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            // The chain holds only the leaf certificate, whatever alias is asked for.
            return new X509Certificate[]{certificate};
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return new String[]{ALIAS};
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return privateKey;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            // Returning null here and in chooseServerAlias means this key manager can only act on
            // the client side of a handshake.
            return null;
        }
    }
}
