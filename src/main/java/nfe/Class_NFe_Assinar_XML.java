package nfe;

/*
 * Signs the fiscal documents before they are sent (enveloped XML-DSig, RSA-SHA1, C14N, with the
 * certificate in X509Data) through java-nfe: infNFe of each NFe of an enviNFe, infEvento of each
 * evento of an envEvento, infInut of an inutNFe. The certificate is the one named in the settings
 * (CERTIFICADO_DIGITAL.CERTIFICADO_DIG_NAME) in the user's certificate store, the same one the
 * senders present to the web services.
 */

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.certificado.CertificadoService;
import br.com.swconsultoria.nfe.Assinar;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.AssinaturaEnum;
import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;

import ellevo.Class_Web_Services_NFe;

public class Class_NFe_Assinar_XML {

    /** The signed document (with an XML declaration); throws when the certificate or the signing fails. */
    public static String Assinar(String xml, AssinaturaEnum tipo) throws Exception {
        String alias = Class_NFe_Certificado_Digital.Certificado();
        Certificado certificado = null;
        // The first certificate whose name equals the alias is used, and null entries are skipped.
        for (Certificado c : CertificadoService.listaCertificadosWindows()) {
            if (c != null && c.getNome().equals(alias)) {
                certificado = c;
                break;
            }
        }
        if (certificado == null) {
            throw new Exception("Certificado digital \"" + alias + "\" não encontrado");
        }
        // Class_Web_Services_NFe.CodigoEstado is read only after this call, so the call has to
        // stay ahead of the configuration that uses it.
        Class_Web_Services_NFe.UF();
        // Only the exact setting "1" selects production. Any other value, null included, signs for
        // homologation.
        AmbienteEnum ambiente = "1".equals(Class_NFe_Ambiente_Envio.Ambiente_Envio()) ? AmbienteEnum.PRODUCAO : AmbienteEnum.HOMOLOGACAO;
        ConfiguracoesNfe config = ConfiguracoesNfe.criarConfiguracoes(EstadosEnum.getByCodigoIbge(Class_Web_Services_NFe.CodigoEstado),
                ambiente, certificado, "schemas nfe");
        return Assinar.assinaNfe(config, xml, tipo);
    }
}
