package certificado_digital;

/*
 * Configurações > Certificado Digital: the certificate used to sign and transmit the fiscal
 * documents, by its name in the user's certificate store, and its password (CERTIFICADO_DIGITAL).
 * The names found in the store are offered when the store can be read.
 */

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.certificado.CertificadoService;

import talsalia.Interface_Configuracao_Tabela;

public class Interface_Certificado_Digital extends Interface_Configuracao_Tabela {

    public Interface_Certificado_Digital() {
        super("CERTIFICADO_DIGITAL");
        JTextField txt_nome = Texto("CERTIFICADO_DIG_NAME", "Certificado:", 40);
        Senha("CERTIFICADO_DIG_SENHA", "Senha:");
        List<String> nomes = new ArrayList<>();
        try {
            for (Certificado c : CertificadoService.listaCertificadosWindows()) {
                nomes.add(c.getNome());
            }
        } catch (Throwable e) {
            // no Windows store on this system: the name is typed in
        }
        // The list row is added only when the store returned at least one name; otherwise the
        // certificate name has to be typed.
        if (!nomes.isEmpty()) {
            JComboBox<String> lista = new JComboBox<>(nomes.toArray(new String[0]));
            // Choosing an entry copies its name into the certificate field, so the value kept is
            // always the text in that field.
            lista.addActionListener(e -> txt_nome.setText(String.valueOf(lista.getSelectedItem())));
            Linha("Certificados instalados:", lista);
        }
        Abrir();
    }
}
