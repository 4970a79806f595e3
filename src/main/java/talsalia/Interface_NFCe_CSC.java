package talsalia;

/* Configurações > NFC-e > CSC QR-Code: identifier (digits) and code of the taxpayer security code for each environment (NFCE_CSC). */

public class Interface_NFCe_CSC extends Interface_Configuracao_Tabela {

    public Interface_NFCe_CSC() {
        super("NFCE_CSC");
        // Production and homologation each keep their own identifier and code. Fill in the pair
        // for the environment in use.
        Texto("NFCE_CSC_PRODUCAO_TOKEN", "Identificador do CSC (Produção):", 8);
        Texto("NFCE_CSC_PRODUCAO", "CSC (Produção):", 40);
        Texto("NFCE_CSC_HOMOLOGACAO_TOKEN", "Identificador do CSC (Homologação):", 8);
        Texto("NFCE_CSC_HOMOLOGACAO", "CSC (Homologação):", 40);
        Abrir();
    }
}
