/*
 * Settings screen with one decimal field: the retention percentage in
 * RETENCAO_CONTRA_NOTA.PERC_RETENCAO.
 */
package talsalia;

/* Configurações > NF-e > Retenção Contra Nota: RETENCAO_CONTRA_NOTA.PERC_RETENCAO. */

public class Interface_NFe_Retencao_Contra_Nota extends Interface_Configuracao_Tabela {

    public Interface_NFe_Retencao_Contra_Nota() {
        super("RETENCAO_CONTRA_NOTA");
        Decimal("PERC_RETENCAO", "Percentual de Retenção (%):");
        Abrir();
    }
}
