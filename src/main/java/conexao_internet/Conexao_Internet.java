package conexao_internet;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Whether this machine has a working network connection: some network interface other than the
 * loopback is up and has an address. Contacts no host.
 */
public class Conexao_Internet {

    public static boolean valida_conexao() {
        try {
            Enumeration<NetworkInterface> placas = NetworkInterface.getNetworkInterfaces();
            while (placas != null && placas.hasMoreElements()) {
                NetworkInterface placa = placas.nextElement();
                // The loopback alone, or an interface that is up but has no address, does not
                // count as a connection.
                if (placa.isUp() && !placa.isLoopback() && placa.getInetAddresses().hasMoreElements()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is printed and reported as no connection.
            e.printStackTrace();
        }
        return false;
    }
}
