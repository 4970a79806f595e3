/*
 * Holds one product row of the cost-of-goods sales report: identifiers, names, purchase and sale
 * units, and the money and quantity values. The constructor sets all of them together, and the
 * matching data source reads them through the getters.
 */
package vendas;

public class Class_Relatorio_Vendas_CMV_Data_Set {
    
    private Integer ID;
    private String PRODUTO;
    /**
     * Money and quantity fields are boxed Doubles, so they can be null when a value is absent.
     */
    private Double CUSTO_MERCADORIA;   
    private Double VALOR_VENDA;
    /**
     * Extra costs are kept apart from CUSTO_MERCADORIA; nothing here adds them together, so any
     * total is worked out in the report.
     */
    private Double OUTROS_CUSTOS;
    private String UN_COMPRA;
    private String UN_VENDA;
    private Double QNT;
    private String FORNECEDOR;
    private Double DESCONTO;
    private String MARCA;

    /**
     * Arguments are taken by position: quantidade fills QNT and desconto fills DESCONTO. Swapping
     * two Double or two String arguments still compiles and silently moves values into the wrong
     * report columns.
     */
    public Class_Relatorio_Vendas_CMV_Data_Set(Integer id, String produto, Double custo_mercadoria, Double valor_venda, Double outros_custos, String un_compra, String un_venda, Double quantidade, String fornecedor, Double desconto, String marca) {
        this.ID = id;
        this.PRODUTO = produto;
        this.CUSTO_MERCADORIA = custo_mercadoria;
        this.VALOR_VENDA = valor_venda;
        this.OUTROS_CUSTOS = outros_custos;
        this.UN_COMPRA = un_compra;
        this.UN_VENDA = un_venda;
        this.QNT = quantidade;
        this.FORNECEDOR = fornecedor;
        this.DESCONTO = desconto;
        this.MARCA = marca;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer info) {
        this.ID = info;
    }

    public String getPRODUTO() {
        return PRODUTO;
    }

    public void setPRODUTO(String info) {
        this.PRODUTO = info;
    }

    public Double getCUSTO_MERCADORIA() {
        return CUSTO_MERCADORIA;
    }

    public void setCUSTO_MERCADORIA(Double info) {
        this.CUSTO_MERCADORIA = info;
    }

    public Double getVALOR_VENDA() {
        return VALOR_VENDA;
    }

    public void setVALOR_VENDA(Double info) {
        this.VALOR_VENDA = info;
    }

    public Double getOUTROS_CUSTOS() {
        return OUTROS_CUSTOS;
    }

    public void setOUTROS_CUSTOS(Double info) {
        this.OUTROS_CUSTOS = info;
    }

    public String getUN_COMPRA() {
        return UN_COMPRA;
    }

    public void setUN_COMPRA(String info) {
        this.UN_COMPRA = info;
    }

    public String getUN_VENDA() {
        return UN_VENDA;
    }

    public void setUN_VENDA(String info) {
        this.UN_VENDA = info;
    }

    public Double getQNT() {
        return QNT;
    }

    public void setQNT(Double info) {
        this.QNT = info;
    }

    public String getFORNECEDOR() {
        return FORNECEDOR;
    }

    public void setFORNECEDOR(String info) {
        this.FORNECEDOR = info;
    }

    /**
     * The data source hands this value to the report field named DESCONTOS, not DESCONTO.
     */
    public Double getDESCONTO() {
        return DESCONTO;
    }

    public void setDESCONTO(Double info) {
        this.DESCONTO = info;
    }

    public String getMARCA() {
        return MARCA;
    }

    public void setMARCA(String info) {
        this.MARCA = info;
    }
    
    
    
}
