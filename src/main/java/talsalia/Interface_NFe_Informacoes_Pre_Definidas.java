package talsalia;

/* Configurações > NF-e (and NFC-e) > Informações Pré Definidas: the texts and series written on every NF-e (NFE_INF_PRE_DEFINIDAS). */

public class Interface_NFe_Informacoes_Pre_Definidas extends Interface_Configuracao_Tabela {

    public Interface_NFe_Informacoes_Pre_Definidas() {
        super("NFE_INF_PRE_DEFINIDAS");
        // Both texts and the series are written on every NF-e the program issues.
        Area("NFE_INF_CPL", "Informações Complementares:");
        Area("NFE_INF_ADFISCO", "Informações ao Fisco:");
        Texto("NFE_SERIE", "Série da NF-e:", 6);
        Abrir();
    }
}
