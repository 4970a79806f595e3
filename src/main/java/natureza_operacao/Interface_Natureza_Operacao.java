package natureza_operacao;

import briterio.Class_Cadastro_Simples;

/** "Cadastros > Natureza da Operação": the operation natures offered by the NF-e (NATUREZA_OPERACAO). */
public class Interface_Natureza_Operacao extends Class_Cadastro_Simples {

    /**
     * One text field, NATUREZA_OPERACAO_DESC, over rows keyed by NATUREZA_OPERACAO_ID.
     */
    public Interface_Natureza_Operacao() {
        super("Natureza da Operação", "NATUREZA_OPERACAO", "NATUREZA_OPERACAO_ID",
                new Campo("NATUREZA_OPERACAO_DESC", "Descrição", TEXTO, null));
    }
}
