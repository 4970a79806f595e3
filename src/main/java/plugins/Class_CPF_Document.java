package plugins;

/** CPF field document: up to 11 digits shown as 000.000.000-00. */
public class Class_CPF_Document extends Class_Mascara_Document {

    @Override
    protected int Max_Digitos() {
        return 11;
    }

    @Override
    protected String Mascara(int digitos) {
        // Eleven '#' match Max_Digitos, so a full number fills the mask.
        return "###.###.###-##";
    }
}
