package talsalia;

/* Configurações > MDF-e > Ambiente de Comunicação: CONFIGURA_MDFE.AMBIENTE (read by galtara.Class_Ambiente_MDFe). */

public class Interface_MDFe_Ambiente extends Interface_Configuracao_Tabela {

    public Interface_MDFe_Ambiente() {
        super("CONFIGURA_MDFE");
        Ambiente("AMBIENTE");
        // This screen does not show WEB_SERVICE, so this value is only used when CONFIGURA_MDFE
        // has no row yet.
        Padrao("WEB_SERVICE", "1 - Sefaz Rio Grande do Sul - (RS)");
        Abrir();
    }
}
