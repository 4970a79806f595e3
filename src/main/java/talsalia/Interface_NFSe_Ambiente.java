package talsalia;

/* Configurações > NFS-e > Ambiente de Comunicação: CONFIGURA_NFSE.AMBIENTE (the row is created with empty addresses when missing). */

public class Interface_NFSe_Ambiente extends Interface_Configuracao_Tabela {

    public Interface_NFSe_Ambiente() {
        super("CONFIGURA_NFSE");
        Ambiente("AMBIENTE");
        // false supplies defaults for the city, addresses and credentials, which this screen does
        // not show.
        Interface_NFSe_Web_Services.Padroes_Linha(this, false);
        Abrir();
    }
}
