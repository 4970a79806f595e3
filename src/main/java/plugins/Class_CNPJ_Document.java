package plugins;

/** CNPJ field document: up to 14 digits shown as 00.000.000/0000-00. */
public class Class_CNPJ_Document extends Class_Mascara_Document {

    @Override
    protected int Max_Digitos() {
        return 14;
    }

    @Override
    protected String Mascara(int digitos) {
        // The same mask at every length; fourteen '#' match Max_Digitos.
        return "##.###.###/####-##";
    }
}
