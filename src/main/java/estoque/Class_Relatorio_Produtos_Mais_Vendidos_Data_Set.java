/*
 * Immutable holder for one best-sellers line. It is filled once through the constructor by
 * Class_Relatorio_Produtos_Mais_Vendidos.Dados and read by the Jasper bean data source through its
 * getters, whose property names (ID, BARRAS and so on) must match the field names of the report.
 */
package estoque;

// One line of the best-sellers report (Class_Relatorio_Produtos_Mais_Vendidos): the fields of
// Class_Relatorio_Produtos_Mais_Vendidos_csv.ListProd, read by the report through their getters.

public class Class_Relatorio_Produtos_Mais_Vendidos_Data_Set {

    private final Integer ID;
    private final String BARRAS;
    private final String DESCRICAO;
    private final String FORNECEDOR_ID;
    private final String FORNECEDOR;
    private final Double QNT;
    private final Double VALOR;
    private final Double CUSTO;
    private final Double MARGEM;

    /**
     * As built by Dados, custo is the total cost of the quantity sold rather than the unit cost,
     * and margem is a fraction (0.5 for 50%) rather than a percentage.
     */
    public Class_Relatorio_Produtos_Mais_Vendidos_Data_Set(Integer id, String barras, String descricao, String fornecedor_id, String fornecedor,
            Double qnt, Double valor, Double custo, Double margem) {
        this.ID = id;
        this.BARRAS = barras;
        this.DESCRICAO = descricao;
        this.FORNECEDOR_ID = fornecedor_id;
        this.FORNECEDOR = fornecedor;
        this.QNT = qnt;
        this.VALOR = valor;
        this.CUSTO = custo;
        this.MARGEM = margem;
    }

    public Integer getID() {
        return ID;
    }

    public String getBARRAS() {
        return BARRAS;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public String getFORNECEDOR_ID() {
        return FORNECEDOR_ID;
    }

    public String getFORNECEDOR() {
        return FORNECEDOR;
    }

    public Double getQNT() {
        return QNT;
    }

    public Double getVALOR() {
        return VALOR;
    }

    public Double getCUSTO() {
        return CUSTO;
    }

    public Double getMARGEM() {
        return MARGEM;
    }
}
