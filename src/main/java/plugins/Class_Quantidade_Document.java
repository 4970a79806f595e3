package plugins;

import variaveis.Class_Variaveis_Plugins;

/**
 * Quantity field document: digits only, shown as pt-BR with Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT
 * decimals (the terminal setting; callers format with the same number).
 */
public class Class_Quantidade_Document extends Class_Numero_Document {

    @Override
    protected int Casas_Decimais() {
        Integer casas = Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT;
        // A null setting falls back to 3 decimals.
        return casas == null ? 3 : casas;
    }
}
