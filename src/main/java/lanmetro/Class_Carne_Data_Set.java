/*
 * Holds one record of four nullable boxed values (an Integer id, a java.sql.Date vencimento, and
 * Double valor and juro) that Class_Carne_Fields hands to a JasperReports fill through its
 * getters.
 */
package lanmetro;

import java.sql.Date;

public class Class_Carne_Data_Set {
    private Integer id;
    private Date vencimento;
    private Double valor;
    private Double juro;

    /**
     * Stores each argument as given with no checks, so a null argument reaches the report as a
     * null field value.
     */
    public Class_Carne_Data_Set(Integer Id, Date Vencimento, Double Valor, Double Juro){
        this.id=Id;
        this.vencimento=Vencimento;
        this.valor=Valor;
        this.juro=Juro;
    }

    public Integer getId()
    {
            return this.id;
    }
    public void setId(Integer info)
    {
            this.id = info;
    }
    public Date getVencimento()
    {
            return this.vencimento;
    }
    public void setVencimento(Date info)
    {
            this.vencimento = info;
    }
    public Double getValor()
    {
            return this.valor;
    }
    public void setValor(Double info)
    {
            this.valor = info;
    }
    public Double getJuro()
    {
            return this.juro;
    }
    public void setJuro(Double info)
    {
            this.juro = info;
    }
}
