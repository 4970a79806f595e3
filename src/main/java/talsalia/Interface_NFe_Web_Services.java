/*
 * Settings screen for the NF-e authoriser. It has a single list field on CONFIGURA_NFE.WEB_SERVICE
 * with thirteen services; unlike the NFC-e and NFS-e screens, it sets no default for AMBIENTE.
 */
package talsalia;

/* Configurações > NF-e > Relação de Web-Services: CONFIGURA_NFE.WEB_SERVICE, the text starting with the authoriser code read by ellevo.Class_Web_Services_NFe.Sefaz(). */

import java.util.List;

public class Interface_NFe_Web_Services extends Interface_Configuracao_Tabela {

    public Interface_NFe_Web_Services() {
        super("CONFIGURA_NFE");
        // Codes here run from 10 to 22, a numbering apart from the NFC-e list, where 8 is RS.
        Lista("WEB_SERVICE", "Web-Service Autorizador:", List.of("10 - Sefaz Amazonas - (AM)", "11 - Sefaz Bahia - (BA)", "12 - Sefaz Ceará - (CE)",
                "13 - Sefaz Goiás - (GO)", "14 - Sefaz Minas Gerais - (MG)", "15 - Sefaz Mato Grosso do Sul - (MS)", "16 - Sefaz Mato Grosso - (MT)",
                "17 - Sefaz Pernambuco - (PE)", "18 - Sefaz Paraná - (PR)", "19 - Sefaz Rio Grande do Sul - (RS)", "20 - Sefaz São Paulo - (SP)",
                "21 - Sefaz Virtual Rio Grande do Sul - (SVRS)", "22 - Sefaz Virtual Ambiente Nacional - (SVAN)"), false);
        Abrir();
    }
}
