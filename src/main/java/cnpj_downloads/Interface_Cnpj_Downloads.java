package cnpj_downloads;

import briterio.Class_Cadastro_Simples;

/**
 * "Cadastros > CNPJ para Download": the CNPJ/CPF documents allowed to download the issued XMLs
 * (CNPJ_DOWNLOADS).
 */
public class Interface_Cnpj_Downloads extends Class_Cadastro_Simples {

    /**
     * Tipo is picked from two fixed options. Documento is free text.
     */
    public Interface_Cnpj_Downloads() {
        super("CNPJ para Download", "CNPJ_DOWNLOADS", "CNPJ_ID",
                new Campo("CNPJ_TIPO", "Tipo", new String[]{"J - Jurídica (CNPJ)", "F - Física (CPF)"}),
                new Campo("CNPJ_DOCUMENTO", "Documento", TEXTO, null));
    }
}
