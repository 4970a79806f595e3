package plugins;

/** Phone field document: area code + 8 or 9 digits, shown as (00) 0000-0000 or (00) 00000-0000. */
public class Class_Fone_Document extends Class_Mascara_Document {

    @Override
    protected int Max_Digitos() {
        return 11;
    }

    @Override
    protected String Mascara(int digitos) {
        // At 11 digits the middle group takes five digits; up to 10 it takes four.
        return digitos > 10 ? "(##) #####-####" : "(##) ####-####";
    }
}
