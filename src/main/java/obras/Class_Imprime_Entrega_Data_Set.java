/*
 * Holds one row of the delivery report (a product ID, a product text and an ENTREGA value), which
 * Class_Imprime_Entrega_Fields reads through the getters.
 */
package obras;

public class Class_Imprime_Entrega_Data_Set {

    private Integer ID_PRODUTO;
    private String  PRODUTO;
    private Double  ENTREGA;
    
    /**
     * Stores the three values as passed, with no checks; any of them may be null, and
     * getFieldValue then hands null to the report.
     */
    public Class_Imprime_Entrega_Data_Set(
            Integer ID_P, 
            String  P, 
            Double  E
    ){
        
        ID_PRODUTO  = ID_P;
        PRODUTO     = P;
        ENTREGA     = E;
        
    }
    
    public Integer getID_PRODUTO() {
        return ID_PRODUTO;
    }

    public void setID_PRODUTO(Integer INFO) {
        this.ID_PRODUTO = INFO;
    }

    public String getPRODUTO() {
        return PRODUTO;
    }

    public void setPRODUTO(String INFO) {
        this.PRODUTO = INFO;
    }

    public Double getENTREGA() {
        return ENTREGA;
    }

    public void setENTREGA(Double INFO) {
        this.ENTREGA = INFO;
    }

}
