/*
 * Holds one row of the inventory register report: product id and name, previous balance,
 * purchases, sales, current balance, unit cost, sale value, purchase and sale units, and other
 * costs. Rows are built by the caller and read through the getters by
 * Class_Relatorio_Registro_Inventario_Fields while the report fills. Values are stored exactly as
 * given, nulls included, and any setter may replace one at any time.
 */
package estoque;

public class Class_Relatorio_Registro_Inventario_Data_Set {

    private Integer ID_PRODUTO;    
    private String PRODUTO;    
    private Double SALDO_ANTERIOR;
    private Double COMPRAS;    
    private Double VENDAS;    
    /**
     * The current balance is not derived here: nothing enforces that it equals SALDO_ANTERIOR +
     * COMPRAS - VENDAS (for example 10 + 5 - 3 = 8); whatever the caller passes is stored.
     */
    private Double SALDO_ATUAL;    
    private Double CUSTO_UNIT;    
    private Double VALOR_VENDA;    
    /**
     * The purchase and sale units are kept as separate strings, and nothing here converts
     * quantities between them.
     */
    private String UN_COMPRA;
    private String UN_VENDA;
    private Double OUTROS_CUSTOS;

    /**
     * Arguments map to fields in declaration order. Eight of the eleven are Double, so swapping
     * two of them still compiles and silently puts values in the wrong columns.
     */
    public Class_Relatorio_Registro_Inventario_Data_Set(
            Integer id_produto,
            String produto, 
            Double saldo_anterior, 
            Double compras, 
            Double vendas, 
            Double saldo_atual, 
            Double custo_unit, 
            Double valor_venda, 
            String un_compra, 
            String un_venda, 
            Double outros_custos) {       

        this.ID_PRODUTO = id_produto;
        this.PRODUTO = produto;
        this.SALDO_ANTERIOR = saldo_anterior;
        this.COMPRAS = compras;
        this.VENDAS = vendas;
        this.SALDO_ATUAL = saldo_atual;
        this.CUSTO_UNIT = custo_unit;
        this.VALOR_VENDA = valor_venda;           
        this.UN_COMPRA = un_compra;
        this.UN_VENDA = un_venda; 
        this.OUTROS_CUSTOS = outros_custos;

    }
    
    /**
     * Each getter is called by the data source for its matching report field name; renaming a
     * field here means updating that mapping as well.
     */
    public Integer getID_PRODUTO() {
        return ID_PRODUTO;
    }

    public void setID_PRODUTO(Integer info) {
        this.ID_PRODUTO = info;
    }

    public String getPRODUTO() {
        return PRODUTO;
    }

    public void setPRODUTO(String info) {
        this.PRODUTO = info;
    }

    public Double getSALDO_ANTERIOR() {
        return SALDO_ANTERIOR;
    }

    public void setSALDO_ANTERIOR(Double info) {
        this.SALDO_ANTERIOR = info;
    }

    public Double getCOMPRAS() {
        return COMPRAS;
    }

    public void setCOMPRAS(Double info) {
        this.COMPRAS = info;
    }

    public Double getVENDAS() {
        return VENDAS;
    }

    public void setVENDAS(Double info) {
        this.VENDAS = info;
    }

    public Double getSALDO_ATUAL() {
        return SALDO_ATUAL;
    }

    public void setSALDO_ATUAL(Double info) {
        this.SALDO_ATUAL = info;
    }

    public Double getCUSTO_UNIT() {
        return CUSTO_UNIT;
    }

    public void setCUSTO_UNIT(Double info) {
        this.CUSTO_UNIT = info;
    }

    public Double getVALOR_VENDA() {
        return VALOR_VENDA;
    }

    public void setVALOR_VENDA(Double info) {
        this.VALOR_VENDA = info;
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

    public Double getOUTROS_CUSTOS() {
        return OUTROS_CUSTOS;
    }

    public void setOUTROS_CUSTOS(Double info) {
        this.OUTROS_CUSTOS = info;
    }   
}
