package windows_my;

/*
 * Stand-in for the Windows certificate store ("Windows-MY" key store of the JDK's SunMSCAPI
 * provider, which exists only on Windows): a security provider of the same name whose
 * "Windows-MY" key store is an A1 certificate file (PKCS#12 / PFX). The file and its password are
 * settings: the system properties certificado.pfx and certificado.senha. Installed by the start
 * command's JVM options (-Djava.security.properties=scripts/windows-my.security, which lists this
 * class as a provider), so the program's KeyStore.getInstance("Windows-MY", "SunMSCAPI") and
 * java-nfe's certificate list find the certificate without a change to their code.
 */

import java.security.Provider;

public final class Provedor_Windows_MY extends Provider {

    private static final long serialVersionUID = 1L;

    public Provedor_Windows_MY() {
        super("SunMSCAPI", "17", "Windows-MY sobre um certificado A1 (PKCS#12) configurado");
        // Only Windows-MY is registered here. The real SunMSCAPI also offers Windows-ROOT,
        // signatures and ciphers.
        put("KeyStore.Windows-MY", Repositorio_Windows_MY.class.getName());
    }
}
