package plugins;

/** Percentage/rate field document: digits only, shown as pt-BR with 3 decimals ("12,500"). */
public class Class_Tres_Casas_Document extends Class_Numero_Document {

    @Override
    protected int Casas_Decimais() {
        // Fixed at 3, unlike the quantity document, which reads the terminal setting.
        return 3;
    }
}
