/*
 * Settings screen for the NFC-e authoriser. It shows one list field on CONFIGURA_NFCE.WEB_SERVICE
 * with nine state services and fixes AMBIENTE to H.
 */
package talsalia;

/* Configurações > NFC-e > Relação de Web-Services: CONFIGURA_NFCE.WEB_SERVICE, starting with the code of quatavel.Class_Web_Services_NFCe. */

import java.util.List;

public class Interface_NFCe_Web_Services extends Interface_Configuracao_Tabela {

    public Interface_NFCe_Web_Services() {
        super("CONFIGURA_NFCE");
        // Item "8 - Sefaz Rio Grande do Sul - (RS)" is word for word the default that
        // Interface_NFCe_Ambiente writes to the same column.
        Lista("WEB_SERVICE", "Web-Service Autorizador:", List.of("1 - Sefaz Amazonas - (AM)", "3 - Sefaz Goiás - (GO)", "4 - Sefaz Mato Grosso do Sul - (MS)",
                "5 - Sefaz Mato Grosso - (MT)", "7 - Sefaz Paraná - (PR)", "8 - Sefaz Rio Grande do Sul - (RS)", "9 - Sefaz Virtual Rio Grande do Sul - (SVRS)",
                "10 - Sefaz São Paulo - (SP)", "11 - Sefaz Minas Gerais - (MG)"), false);
        Padrao("AMBIENTE", "H");
        Abrir();
    }
}
