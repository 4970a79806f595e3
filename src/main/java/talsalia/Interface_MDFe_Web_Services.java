package talsalia;

/* Configurações > MDF-e > Relação de Web-Services: CONFIGURA_MDFE.WEB_SERVICE (the MDF-e authoriser known by galtara.Class_Web_Services_MDFe). */

import java.util.List;

public class Interface_MDFe_Web_Services extends Interface_Configuracao_Tabela {

    public Interface_MDFe_Web_Services() {
        super("CONFIGURA_MDFE");
        // RS is the only MDF-e authoriser offered.
        Lista("WEB_SERVICE", "Web-Service Autorizador:", List.of("1 - Sefaz Rio Grande do Sul - (RS)"), false);
        // A row created from this screen starts in homologation.
        Padrao("AMBIENTE", "H");
        Abrir();
    }
}
