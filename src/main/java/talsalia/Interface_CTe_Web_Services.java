/*
 * Screen choosing the CT-e authoriser kept in CONFIGURA_CTE.WEB_SERVICE. With codigo false, the
 * whole item text is stored, while reading still matches the item by its leading number.
 */
package talsalia;

/* Configurações > CT-e > Relação de Web-Services: CONFIGURA_CTE.WEB_SERVICE (the CT-e authorisers). */

import java.util.List;

public class Interface_CTe_Web_Services extends Interface_Configuracao_Tabela {

    public Interface_CTe_Web_Services() {
        super("CONFIGURA_CTE");
        Lista("WEB_SERVICE", "Web-Service Autorizador:", List.of("1 - Sefaz Mato Grosso - (MT)", "2 - Sefaz Mato Grosso do Sul - (MS)", "3 - Sefaz Minas Gerais - (MG)",
                "4 - Sefaz Paraná - (PR)", "5 - Sefaz Rio Grande do Sul - (RS)", "6 - Sefaz São Paulo - (SP)", "7 - Sefaz Virtual Rio Grande do Sul - (SVRS)",
                "8 - Sefaz Virtual São Paulo - (SVSP)"), false);
        // When the table has no row yet, the insert fills AMBIENTE with 'H', the same value the
        // Homologação radio saves.
        Padrao("AMBIENTE", "H");
        Abrir();
    }
}
