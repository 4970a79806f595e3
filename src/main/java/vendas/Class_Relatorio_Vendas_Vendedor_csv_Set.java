package vendas;

/**
 * Class ORM para os produtos vendidos por vendedor. Esta classe tem por
 * finalidade ser o campo de dados manipulado para o relatório.
 */
public class Class_Relatorio_Vendas_Vendedor_csv_Set {

    /**
     * ID do produto.
     */
    private Integer PRODUTO_ID;

    /**
     * Descrição do produto.
     */
    private String PRODUTO_DESCRICAO;

    /**
     * Quantidade vendida.
     */
    private Double PRODUTO_QNT;
    /**
     * Valor unitário.
     */
    private Double PRODUTO_VALOR;
    /**
     * Valor total.
     */
    private Double  PRODUTO_TOTAL;

    /**
     * Encapsulamento dos dados do produto para o relatório.
     *
     * @param produto_id
     * @param produto_descricao
     * @param produto_qnt
     * @param produto_valor
     * @param produto_total
     */
    public Class_Relatorio_Vendas_Vendedor_csv_Set(Integer produto_id, String produto_descricao, Double produto_qnt, Double produto_valor, Double produto_total) {
        PRODUTO_ID = produto_id;
        PRODUTO_DESCRICAO = produto_descricao;
        PRODUTO_QNT = produto_qnt;
        PRODUTO_VALOR = produto_valor;
        PRODUTO_TOTAL = produto_total;
    }

    /**
     * @return the PRODUTO_ID
     */
    public Integer getPRODUTO_ID() {
        return PRODUTO_ID;
    }

    /**
     * @param info the PRODUTO_ID to set
     */
    public void setPRODUTO_ID(Integer info) {
        PRODUTO_ID = info;
    }

    /**
     * @return the PRODUTO_DESCRICAO
     */
    public String getPRODUTO_DESCRICAO() {
        return PRODUTO_DESCRICAO;
    }

    /**
     * @param info the PRODUTO_DESCRICAO to set
     */
    public void setPRODUTO_DESCRICAO(String info) {
        PRODUTO_DESCRICAO = info;
    }

    /**
     * @return the PRODUTO_QNT
     */
    public Double getPRODUTO_QNT() {
        return PRODUTO_QNT;
    }

    /**
     * @param info the PRODUTO_QNT to set
     */
    public void setPRODUTO_QNT(Double info) {
        PRODUTO_QNT = info;
    }

    /**
     * @return the PRODUTO_VALOR
     */
    public Double getPRODUTO_VALOR() {
        return PRODUTO_VALOR;
    }

    /**
     * @param info the PRODUTO_VALOR to set
     */
    public void setPRODUTO_VALOR(Double info) {
        PRODUTO_VALOR = info;
    }

    /**
     * @return the PRODUTO_TOTAL
     */
    public Double getPRODUTO_TOTAL() {
        return PRODUTO_TOTAL;
    }

    /**
     * @param info the PRODUTO_TOTAL to set
     */
    public void setPRODUTO_TOTAL(Double info) {
        PRODUTO_TOTAL = info;
    }

}
