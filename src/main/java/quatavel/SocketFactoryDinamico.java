package quatavel;

/* The NFC-e senders' name for the https socket factory with the company's certificate (same as ellevo.SocketFactoryDinamico). */

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class SocketFactoryDinamico extends ellevo.SocketFactoryDinamico {

    public SocketFactoryDinamico(X509Certificate certificate, PrivateKey privateKey) {
        // The certificate and key go to the parent unchanged. This class adds no behaviour of its
        // own.
        super(certificate, privateKey);
    }
}
