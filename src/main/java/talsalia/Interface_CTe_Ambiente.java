/*
 * Screen showing only the Produção/Homologação choice. A first insert fills WEB_SERVICE with the
 * full item text for Rio Grande do Sul.
 */
package talsalia;

/* Configurações > CT-e > Ambiente de Comunicação: CONFIGURA_CTE.AMBIENTE. */

public class Interface_CTe_Ambiente extends Interface_Configuracao_Tabela {

    public Interface_CTe_Ambiente() {
        super("CONFIGURA_CTE");
        Ambiente("AMBIENTE");
        Padrao("WEB_SERVICE", "5 - Sefaz Rio Grande do Sul - (RS)");
        Abrir();
    }
}
