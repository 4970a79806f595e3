package plugins;

import variaveis.Class_Variaveis_Plugins;

/**
 * Unit price field document: digits only, shown as pt-BR with Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR
 * decimals (the terminal setting).
 */
public class Class_Dinheiro_Varias_Casas_Document extends Class_Numero_Document {

    @Override
    protected int Casas_Decimais() {
        Integer casas = Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR;
        // Two decimals are used while the terminal setting is null.
        return casas == null ? 2 : casas;
    }
}
