/*
 * Holds one shipping label's values as seventeen strings: seven destination values, the note
 * number, weight and volume, and seven company values. Class_Gera_DANFE.Data fills a record
 * through the constructor, and Class_NFe_Etiquetas_Fields reads it through the getters each time
 * the label report asks for a field.
 */
package ellevo;

public class Class_NFe_Etiquetas_Data_Set 
{
    /**
     * Values are kept as the raw text read with ResultSet.getString, weight and volume included,
     * so any number formatting is left to the report template; any of them is null when its
     * database column is null.
     */
    private String razao_dest;
    private String logradouro_dest;
    private String numero_dest;
    private String bairro_dest;
    private String cep_dest;
    private String cidade_dest;
    private String uf_dest;
    private String numero_nota;
    private String peso;
    private String volume;
    /**
     * In records built by one ETIQUETA call, these company values all come from the first row of
     * the same company query.
     */
    private String razao_emp;
    private String logradouro_emp;
    private String numero_emp;
    private String bairro_emp;
    private String cidade_emp;
    private String uf_emp;
    private String fone_emp;
    
    /**
     * Seventeen positional String parameters of one type, so swapped arguments still compile;
     * callers must keep this order: seven destination values, note number, weight, volume, then
     * seven company values.
     */
    public Class_NFe_Etiquetas_Data_Set(String Razao_Dest, String Logradouro_Dest, String Numero_Dest, 
                                        String Bairro_Dest, String Cep_Dest, String Cidade_Dest, String Uf_Dest, 
                                        String Numero_Nota, String Peso, String Volume, 
                                        String Razao_Emp, String Logradouro_Emp, String Numero_Emp, 
                                        String Bairro_Emp, String Cidade_Emp, String Uf_Emp, String Fone_Emp)
    {
        this.razao_dest = Razao_Dest;
        this.logradouro_dest = Logradouro_Dest;
        this.numero_dest = Numero_Dest;
        this.bairro_dest = Bairro_Dest;
        this.cep_dest = Cep_Dest;
        this.cidade_dest = Cidade_Dest;
        this.uf_dest = Uf_Dest;
        this.numero_nota = Numero_Nota;
        this.peso = Peso;
        this.volume = Volume;
        this.razao_emp = Razao_Emp;
        this.logradouro_emp = Logradouro_Emp;
        this.numero_emp = Numero_Emp;
        this.bairro_emp = Bairro_Emp;
        this.cidade_emp = Cidade_Emp;
        this.uf_emp = Uf_Emp;
        this.fone_emp = Fone_Emp;
    }

    /**
     * Each getter and setter returns or stores its field as is, with no checks; the getter names
     * are what Class_NFe_Etiquetas_Fields calls for each report field.
     */
    public String getRazao_Dest() 
    {
        return razao_dest;
    }

    public void setRazao_Dest(String info) 
    {
        this.razao_dest = info;
    }

    public String getLogradouro_Dest() 
    {
        return logradouro_dest;
    }

    public void setLogradouro_Dest(String info) 
    {
        this.logradouro_dest = info;
    }

    public String getNumero_Dest() 
    {
        return numero_dest;
    }

    public void setNumero_Dest(String info) 
    {
        this.numero_dest = info;
    }

    public String getBairro_Dest() 
    {
        return bairro_dest;
    }

    public void setBairro_Dest(String info) 
    {
        this.bairro_dest = info;
    }

    public String getCep_Dest() 
    {
        return cep_dest;
    }

    public void setCep_Dest(String info) 
    {
        this.cep_dest = info;
    }

    public String getCidade_Dest() 
    {
        return cidade_dest;
    }

    public void setCidade_Dest(String info) 
    {
        this.cidade_dest = info;
    }

    public String getUf_Dest() 
    {
        return uf_dest;
    }

    public void setUf_Dest(String info) 
    {
        this.uf_dest = info;
    }

    public String getNumero_Nota() 
    {
        return numero_nota;
    }

    public void setNumero_Nota(String info)
    {
        this.numero_nota = info;
    }

    public String getPeso() 
    {
        return peso;
    }

    public void setPeso(String info) 
    {
        this.peso = info;
    }

    public String getVolume() 
    {
        return volume;
    }

    public void setVolume(String info) 
    {
        this.volume = info;
    }

    public String getRazao_Emp() 
    {
        return razao_emp;
    }

    public void setRazao_Emp(String info)
    {
        this.razao_emp = info;
    }

    public String getLogradouro_Emp() 
    {
        return logradouro_emp;
    }

    public void setLogradouro_Emp(String info) 
    {
        this.logradouro_emp = info;
    }

    public String getNumero_Emp() 
    {
        return numero_emp;
    }

    public void setNumero_Emp(String info) 
    {
        this.numero_emp = info;
    }

    public String getBairro_Emp() 
    {
        return bairro_emp;
    }

    public void setBairro_Emp(String info) 
    {
        this.bairro_emp = info;
    }

    public String getCidade_Emp() 
    {
        return cidade_emp;
    }

    public void setCidade_Emp(String info) 
    {
        this.cidade_emp = info;
    }

    public String getUf_Emp() 
    {
        return uf_emp;
    }

    public void setUf_Emp(String info) 
    {
        this.uf_emp = info;
    }

    public String getFone_Emp() 
    {
        return fone_emp;
    }

    public void setFone_Emp(String info) 
    {
        this.fone_emp = info;
    }
}
