/*
 * Holds one row of period purchase data as six boxed values set through the constructor or setters
 * and read back through getters. Class_Fields_Compras_Periodo reads these getters to feed report
 * fields. No check is made, so any value, including null, is stored as given.
 */
package compras;

import java.sql.Timestamp;

public class Class_Data_Set_Compras_Periodo {

    private Integer ID;
    private String CHAVE;
    private String FORNECEDOR;
    private Timestamp DATA;
    private Double VALOR;
    private String FILTRO;

    /**
     * Arguments are stored in the order id, chave, fornecedor, data, valor, filtro. Swapping the
     * two adjacent String arguments chave and fornecedor still compiles.
     */
    public Class_Data_Set_Compras_Periodo(Integer id, String chave, String fornecedor, Timestamp data, Double valor, String filtro) {
        this.ID = id;
        this.CHAVE = chave;
        this.FORNECEDOR = fornecedor;
        this.DATA = data;
        this.VALOR = valor;
        this.FILTRO = filtro;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer info) {
        this.ID = info;
    }

    public String getCHAVE() {
        return CHAVE;
    }

    public void setCHAVE(String info) {
        this.CHAVE = info;
    }

    public String getFORNECEDOR() {
        return FORNECEDOR;
    }

    public void setFORNECEDOR(String info) {
        this.FORNECEDOR = info;
    }

    public Timestamp getDATA() {
        return DATA;
    }

    public void setDATA(Timestamp info) {
        this.DATA = info;
    }

    public Double getVALOR() {
        return VALOR;
    }

    public void setVALOR(Double info) {
        this.VALOR = info;
    }

    public String getFILTRO() {
        return FILTRO;
    }

    public void setFILTRO(String info) {
        this.FILTRO = info;
    }
}
