/*
 * Holds one row of report data in nine fields, all filled by the constructor and read back through
 * getters. Class_Fields walks a Vector of these objects and matches each report field name to the
 * getter of the same name. A field renamed here must therefore also be renamed in Class_Fields and
 * in the report that asks for it.
 */
package servicos;

import java.sql.Timestamp;

public class Class_Data_Set {

    private Integer OS_ID;
    private Integer CLIENTE_ID;
    private String CLIENTE_NOME;
    private String OS_EQUIPAMENTO;
    private String OS_PLACA;
    private Integer VENDEDOR_ID;
    private String VENDEDOR_NAME;
    /**
     * A java.sql.Timestamp, so it keeps the full date and time and not just the day.
     */
    private Timestamp OS_DATA_ABERTURA;
    /**
     * Boxed Double rather than double, so a missing value stays null instead of becoming 0.0.
     */
    private Double OS_VALOR;

   /**
    * Arguments are stored in the order given, with no checks; a null argument is kept and later
    * returned to the report as null.
    */
   public Class_Data_Set(Integer os_id, Integer cliente_id, String cliente_nome, String os_equipamento, String os_placa, Integer vendedor_id, String vendedor_name, Timestamp os_data_abertura, Double os_valor) {
        OS_ID = os_id;   
        CLIENTE_ID = cliente_id;
        CLIENTE_NOME = cliente_nome;
        OS_EQUIPAMENTO = os_equipamento;
        OS_PLACA = os_placa;
        VENDEDOR_ID = vendedor_id;
        VENDEDOR_NAME = vendedor_name;
        OS_DATA_ABERTURA = os_data_abertura;
        OS_VALOR = os_valor;
    }

    public Integer getOS_ID() {
        return OS_ID;
    }

    public void setOS_ID(Integer info) {
        OS_ID = info;
    }
    
    public Integer getCLIENTE_ID() {
        return CLIENTE_ID;
    }

    public void setCLIENTE_ID(Integer info) {
        CLIENTE_ID = info;
    }

    public String getCLIENTE_NOME() {
        return CLIENTE_NOME;
    }

    public void setCLIENTE_NOME(String info) {
        CLIENTE_NOME = info;
    }

    public String getOS_EQUIPAMENTO() {
        return OS_EQUIPAMENTO;
    }

    public void setOS_EQUIPAMENTO(String info) {
        OS_EQUIPAMENTO = info;
    }

    public String getOS_PLACA() {
        return OS_PLACA;
    }

    public void setOS_PLACA(String info) {
        OS_PLACA = info;
    }

    public Integer getVENDEDOR_ID() {
        return VENDEDOR_ID;
    }

    public void setVENDEDOR_ID(Integer info) {
        VENDEDOR_ID = info;
    }

    public String getVENDEDOR_NAME() {
        return VENDEDOR_NAME;
    }

    public void setVENDEDOR_NAME(String info) {
        VENDEDOR_NAME = info;
    }

    public Timestamp getOS_DATA_ABERTURA() {
        return OS_DATA_ABERTURA;
    }

    public void setOS_DATA_ABERTURA(Timestamp info) {
        OS_DATA_ABERTURA = info;
    }

    public Double getOS_VALOR() {
        return OS_VALOR;
    }

    public void setOS_VALOR(Double info) {
        OS_VALOR = info;
    }
}
