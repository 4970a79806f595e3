/*
 * Holds one record of five nullable values (an Integer id, a java.sql.Date vencimento, Double
 * valor and juro, and a String valor_extenso) that Class_Duplicata_Fields returns to a report fill
 * by field name.
 */
package welbevel;

import java.sql.Date;

public class Class_Duplicata_Data_Set {
    private Integer id;
    private Date vencimento;    
    private Double valor;
    private Double juro;
    /**
     * Kept as text, unlike the numeric valor, and handed to the report exactly as stored.
     */
    private String valor_extenso;

    public Class_Duplicata_Data_Set(Integer Id, Date Vencimento, Double Valor, Double Juro, String Valor_Extenso){
        this.id=Id;
        this.vencimento=Vencimento;
        this.valor=Valor;
        this.juro=Juro;
        this.valor_extenso=Valor_Extenso;
    }

    /**
     * The getter is named getID in upper case, unlike getId in Class_Carne_Data_Set, and
     * Class_Duplicata_Fields calls it by this name.
     */
    public Integer getID()
    {
            return this.id;
    }
    public void setID(Integer info)
    {
            this.id = info;
    }
    public String getValorExtenso()
    {
            return this.valor_extenso;
    }
    public void setValorExtenso(String info)
    {
            this.valor_extenso = info;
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
