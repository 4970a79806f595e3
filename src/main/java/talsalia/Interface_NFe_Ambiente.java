package talsalia;

/* Configurações > NF-e > Ambiente de Comunicação: CONFIGURA_NFE.AMBIENTE, P (produção) or H (homologação). */

public class Interface_NFe_Ambiente extends Interface_Configuracao_Tabela {

    public Interface_NFe_Ambiente() {
        super("CONFIGURA_NFE");
        // Unlike the NFC-e and MDF-e screens, this one gives no default for another column.
        Ambiente("AMBIENTE");
        Abrir();
    }
}
