package plugins;

/** Money field document: digits only, shown as pt-BR with 2 decimals ("1.234,56"). */
public class Class_Dinheiro_Document extends Class_Numero_Document {

    @Override
    protected int Casas_Decimais() {
        // Fixed at two, unlike the unit price field's terminal setting.
        return 2;
    }
}
