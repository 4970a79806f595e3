/*
 * Each PKCS#12 entry is mapped to a display name when the store loads, and every lookup turns that
 * name back into the file's alias before asking the inner PKCS12 store, so all reads fail until
 * engineLoad has run.
 */
package windows_my;

/*
 * Stand-in for the Windows user certificate store (SunMSCAPI "Windows-MY"): the entries of the A1
 * file named by the system property certificado.pfx, opened with certificado.senha. As in the
 * Windows store the passwords handed to load() and getKey() are not used (the store holds the
 * key), each certificate is listed by its subject's common name (the name Windows shows; the
 * entry's alias in the file is accepted too) and the store is read-only.
 */

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public final class Repositorio_Windows_MY extends KeyStoreSpi {

    private KeyStore arquivo;
    private char[] senha;
    /** name shown (alias of the file or common name of the subject) -> alias in the file */
    private final Map<String, String> nomes = new LinkedHashMap<>();
    /** one name per entry: the subject's common name, else the alias of the file */
    private final List<String> exibidos = new ArrayList<>();

    @Override
    public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
        String caminho = System.getProperty("certificado.pfx");
        if (caminho == null || caminho.isBlank()) {
            throw new IOException("Repositório de certificados: arquivo A1 não configurado (certificado.pfx)");
        }
        senha = System.getProperty("certificado.senha", "").toCharArray();
        try (InputStream in = new FileInputStream(caminho)) {
            arquivo = KeyStore.getInstance("PKCS12");
            arquivo.load(in, senha);
            nomes.clear();
            exibidos.clear();
            for (String alias : Collections.list(arquivo.aliases())) {
                Certificate c = arquivo.getCertificate(alias);
                String cn = c instanceof X509Certificate ? NomeComum((X509Certificate) c) : null;
                exibidos.add(cn == null ? alias : cn);
                nomes.put(alias, alias);
                if (cn != null) {
                    nomes.put(cn, alias);
                }
            }
        } catch (KeyStoreException e) {
            throw new IOException(e);
        }
    }

    private static String NomeComum(X509Certificate c) {
        try {
            for (Rdn rdn : new LdapName(c.getSubjectX500Principal().getName()).getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN")) {
                    return String.valueOf(rdn.getValue());
                }
            }
        } catch (InvalidNameException e) {
            return null;
        }
        return null;
    }

    private String Alias(String nome) {
        return nome == null ? null : nomes.get(nome);
    }

    private KeyStore Arquivo() {
        if (arquivo == null) {
            throw new IllegalStateException("Repositório de certificados não carregado");
        }
        return arquivo;
    }

    @Override
    public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
        String a = Alias(alias);
        try {
            return a == null ? null : Arquivo().getKey(a, senha);
        } catch (KeyStoreException e) {
            throw new UnrecoverableKeyException(e.toString());
        }
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        String a = Alias(alias);
        try {
            return a == null ? null : Arquivo().getCertificateChain(a);
        } catch (KeyStoreException e) {
            return null;
        }
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        String a = Alias(alias);
        try {
            return a == null ? null : Arquivo().getCertificate(a);
        } catch (KeyStoreException e) {
            return null;
        }
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        String a = Alias(alias);
        try {
            return a == null ? null : Arquivo().getCreationDate(a);
        } catch (KeyStoreException e) {
            return null;
        }
    }

    @Override
    public Enumeration<String> engineAliases() {
        Arquivo();
        return Collections.enumeration(exibidos);
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return Alias(alias) != null;
    }

    @Override
    public int engineSize() {
        return exibidos.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        String a = Alias(alias);
        try {
            return a != null && Arquivo().isKeyEntry(a);
        } catch (KeyStoreException e) {
            return false;
        }
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        String a = Alias(alias);
        try {
            return a != null && Arquivo().isCertificateEntry(a);
        } catch (KeyStoreException e) {
            return false;
        }
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        try {
            String alias = Arquivo().getCertificateAlias(cert);
            for (String nome : exibidos) {
                if (alias != null && alias.equals(nomes.get(nome))) {
                    return nome;
                }
            }
            return alias;
        } catch (KeyStoreException e) {
            return null;
        }
    }

    /**
     * SunMSCAPI's Windows-MY store adds RSA key entries and deletes entries in the Windows store
     * itself, but every write method here throws KeyStoreException.
     */
    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Repositório de certificados somente para leitura");
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Repositório de certificados somente para leitura");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
        throw new KeyStoreException("Repositório de certificados somente para leitura");
    }

    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        throw new KeyStoreException("Repositório de certificados somente para leitura");
    }

    /**
     * With SunMSCAPI, store writes nothing and by default returns without error, since changes
     * already sit in the Windows store; here it always throws IOException.
     */
    @Override
    public void engineStore(OutputStream stream, char[] password) throws IOException {
        throw new IOException("Repositório de certificados somente para leitura");
    }
}
