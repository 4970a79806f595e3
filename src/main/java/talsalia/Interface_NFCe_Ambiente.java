package talsalia;

/* Configurações > NFC-e > Ambiente de Comunicação: CONFIGURA_NFCE.AMBIENTE (read by Class_NFCe_Ambiente_Envio and quatavel.Class_Ambiente_NFCe). */

public class Interface_NFCe_Ambiente extends Interface_Configuracao_Tabela {

    public Interface_NFCe_Ambiente() {
        super("CONFIGURA_NFCE");
        Ambiente("AMBIENTE");
        // This is the RS entry, code 8, from the list in Interface_NFCe_Web_Services.
        Padrao("WEB_SERVICE", "8 - Sefaz Rio Grande do Sul - (RS)");
        Abrir();
    }
}
