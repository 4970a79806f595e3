package talsalia;

/* Configurações > CT-e > Informações Pré Definidas: texts written on every CT-e (CTE_INF_PRE_DEFINIDAS). */

public class Interface_CTe_Informacoes_Pre_Definidas extends Interface_Configuracao_Tabela {

    public Interface_CTe_Informacoes_Pre_Definidas() {
        super("CTE_INF_PRE_DEFINIDAS");
        Area("CTE_INF_CPL", "Informações Complementares:");
        Area("CTE_INF_ADFISCO", "Informações ao Fisco:");
        // Called after both areas are added, since GetData reads only the columns registered so
        // far.
        Abrir();
    }
}
