/*
 * Holds one product row for the never-sold report: id, code, barcode, name, stock, cost and sale
 * price. The report data source reads these values back through the getters. All fields are
 * wrapper types, so any value may be null, and nothing is checked or converted on the way in or
 * out.
 */
package estoque;

public class Class_Relatorio_Nunca_Vendidos_Data_Set {

    private Integer ID_PRODUTO;
    private String CODIGO;
    private String BARRAS;
    private String PRODUTO;
    private Double ESTOQUE;
    private Double CUSTO;
    private Double VAL_VENDA;
    
    /**
     * Arguments are stored in field order, so callers must pass code before barcode and cost
     * before sale price; swapping two String or two Double arguments still compiles and quietly
     * mislabels the report columns.
     */
    public Class_Relatorio_Nunca_Vendidos_Data_Set(Integer id_produto, String codigo,  String barras, String produto, Double estoque, Double custo, Double valor_venda) 
    {
        this.ID_PRODUTO = id_produto;
        this.CODIGO = codigo;
        this.BARRAS = barras;
        this.PRODUTO = produto;
        this.ESTOQUE = estoque;
        this.CUSTO = custo;
        this.VAL_VENDA = valor_venda;
    }

    public Integer getID_PRODUTO() {
        return ID_PRODUTO;
    }

    public void setID_PRODUTO(Integer info) {
        this.ID_PRODUTO = info;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String info) {
        this.CODIGO = info;
    }
    
    public String getBARRAS() {
        return BARRAS;
    }

    public void setBARRAS(String info) {
        this.BARRAS = info;
    }
    
    public String getPRODUTO() {
        return PRODUTO;
    }

    public void setPRODUTO(String info) {
        this.PRODUTO = info;
    }

    public Double getESTOQUE() {
        return ESTOQUE;
    }

    public void setESTOQUE(Double info) {
        this.ESTOQUE = info;
    }
    
    public Double getCUSTO() {
        return CUSTO;
    }

    public void setCUSTO(Double info) {
        this.CUSTO = info;
    }
    
    public Double getVAL_VENDA() {
        return VAL_VENDA;
    }

    public void setVAL_VENDA(Double info) {
        this.VAL_VENDA = info;
    }
    
}
