/*
 * Holds one row of the sales-by-group-and-period report: product ID, code and name, with quantity
 * sold and sale value, exposed through getters and setters.
 */
package vendas;

public class Class_Relatorio_Vendas_Grupo_Periodo_Data_Set {
    
    private Integer ID;
    private String CODIGO;
    
    private String PRODUTO;
    private Double  QNT;
    private Double  VALOR_VENDA;

    /**
     * The arguments come in a different order from the fields: quantity and sale value first, then
     * ID, code and product. For example, (2.0, 19.9, 7, "A1", "Arroz") sets QNT to 2.0 and
     * VALOR_VENDA to 19.9.
     */
    public Class_Relatorio_Vendas_Grupo_Periodo_Data_Set(Double quantidade, Double valor_venda, Integer id, String codigo, String produto) {
        this.ID = id;
        this.CODIGO = codigo;
        this.PRODUTO = produto;
        this.VALOR_VENDA = valor_venda;
        this.QNT = quantidade;
    }
    
    public Integer getID() {
        return ID;
    }

    public void setID(Integer info) {
        this.ID = info;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String info) {
        this.CODIGO = info;
    }

    public String getPRODUTO() {
        return PRODUTO;
    }

    public void setPRODUTO(String info) {
        this.PRODUTO = info;
    }

    public Double getVALOR_VENDA() {
        return VALOR_VENDA;
    }

    public void setVALOR_VENDA(Double info) {
        this.VALOR_VENDA = info;
    }

    public Double getQNT() {
        return QNT;
    }

    public void setQNT(Double info) {
        this.QNT = info;
    }

    
}
