/*
 * Holds one row of the customers-who-bought-most report: a customer's id, name, document and a
 * money total. The constructor sets all four values, and the matching JRDataSource in this package
 * reads them back by the same upper-case names.
 */
package vendas;

public class Class_Relatorio_Clientes_Mais_Compraram_Data_Set{
    
    private Integer CLIENTE_ID;
    private String CLIENTE_NOME;
    private String CLIENTE_DOCUMENTO;   
    /**
     * Boxed Double, so a missing total stays null rather than becoming zero when the report reads
     * it.
     */
    private Double CLIENTE_VALOR;

    public Class_Relatorio_Clientes_Mais_Compraram_Data_Set(Integer cliente_id, String cliente_nome, String cliente_documento, Double cliente_valor) {
        this.CLIENTE_ID = cliente_id;
        this.CLIENTE_NOME = cliente_nome;
        this.CLIENTE_DOCUMENTO = cliente_documento;
        this.CLIENTE_VALOR = cliente_valor;
    }

    public Integer getCLIENTE_ID() {
        return CLIENTE_ID;
    }

    public void setCLIENTE_ID(Integer info) {
        this.CLIENTE_ID = info;
    }

    public String getCLIENTE_NOME() {
        return CLIENTE_NOME;
    }

    public void setCLIENTE_NOME(String info) {
        this.CLIENTE_NOME = info;
    }

    public String getCLIENTE_DOCUMENTO() {
        return CLIENTE_DOCUMENTO;
    }

    public void setCLIENTE_DOCUMENTO(String info) {
        this.CLIENTE_DOCUMENTO = info;
    }

    public Double getCLIENTE_VALOR() {
        return CLIENTE_VALOR;
    }

    public void setCLIENTE_VALOR(Double info) {
        this.CLIENTE_VALOR = info;
    }

    
}
