package busca_automatica_CNPJ;

/** Reads the answer kept by the last Search_CNPJ.Execute; a field that is absent gives null. */
public class GetDate_CNPJ {

    public GetDate_CNPJ() {
    }

    /**
     * Values are trimmed, and a blank value counts as absent, so both give null.
     */
    private static String Get(String campo) {
        String valor = Search_CNPJ.DADOS.getProperty(campo);
        return valor == null || valor.trim().isEmpty() ? null : valor.trim();
    }

    public String GetEMPRESA() {
        return Get("EMPRESA");
    }

    public String GetLOGRADOURO() {
        return Get("LOGRADOURO");
    }

    public String GetNUMERO() {
        return Get("NUMERO");
    }

    public String GetCOMPLEMENTO() {
        return Get("COMPLEMENTO");
    }

    public String GetBAIRRO() {
        return Get("BAIRRO");
    }

    public String GetCEP() {
        return Get("CEP");
    }

    public String GetUF() {
        return Get("UF");
    }

    public String GetCIDADE() {
        return Get("CIDADE");
    }

    public String GetFONE() {
        return Get("FONE");
    }

    /** Opening date as "dd/MM/yyyy". */
    public String GetDATA() {
        return Get("DATA");
    }

    /** Clears the kept answer. */
    public static void Remove_Date() {
        // Static: this clears the one answer shared by every instance.
        Search_CNPJ.DADOS.clear();
    }
}
