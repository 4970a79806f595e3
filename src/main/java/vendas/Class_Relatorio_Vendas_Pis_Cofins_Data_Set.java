/*
 * Mutable holder for one row of PIS/COFINS sales data: a modality name and a sale value, set by
 * the constructor and changeable through setters.
 */
package vendas;

public class Class_Relatorio_Vendas_Pis_Cofins_Data_Set
{     
    private String MODALIDADE;      
    /**
     * A boxed Double, so it may hold null when no value was given.
     */
    private Double VALOR_VENDA;    
    
    /**
     * Construtor
     */
    public Class_Relatorio_Vendas_Pis_Cofins_Data_Set(
    String modalidade,
    Double valor_venda
    )
    
    {                
        MODALIDADE = modalidade;
        VALOR_VENDA = valor_venda;
     }    
    
    // Getters
    
    public String getMODALIDADE()
    { 
        return this.MODALIDADE;
    }
    
    public Double getVALOR_VENDA()
    { 
        return this.VALOR_VENDA;
    }
   
    // Setters
    
    public void setMODALIDADE(String info)
    { 
        MODALIDADE = info;
    }
    
    public void setVALOR_VENDA(Double info)
    { 
        VALOR_VENDA = info;
    }
    
    
}
