package talsalia;

/* Configurações > NF-e (and NFC-e) > Alíquota de Crédito do Simples Nacional: ALIQUOTA_CREDITO_SN. */

public class Interface_NFe_Aliquota_Credito_SN extends Interface_Configuracao_Tabela {

    public Interface_NFe_Aliquota_Credito_SN() {
        super("ALIQUOTA_CREDITO_SN");
        // Both values are percentages, so 1.25 means 1.25 %, not a fraction.
        Decimal("ALIQUOTA_SN", "Alíquota de Crédito SN (%):");
        Decimal("ALIQUOTA_NFE_PJ", "Alíquota NF-e Pessoa Jurídica (%):");
        Abrir();
    }
}
