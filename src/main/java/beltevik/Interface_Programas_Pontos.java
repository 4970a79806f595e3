package beltevik;

import briterio.Class_Cadastro_Simples;

/**
 * "Outras Ferramentas > Programa de Pontos > Programa de Pontos": the products of the points
 * program (PRODUTOS_PONTOS): how many points a quantity of each product is worth.
 */
public class Interface_Programas_Pontos extends Class_Cadastro_Simples {

    public Interface_Programas_Pontos() {
        // PROD_PROG_ID is the key. The product is chosen from PRODUTOS ordered by description. A
        // new row defaults to quantity 1,000 and 1 point.
        super("Programa de Pontos", "PRODUTOS_PONTOS", "PROD_PROG_ID",
                new Campo("PROD_PROG_ID_PRODUTO", "Produto", "select PRODUTO_ID, PRODUTO_DESCRICAO from PRODUTOS order by PRODUTO_DESCRICAO"),
                new Campo("PROD_PROG_QNT", "Quantidade", DECIMAL, "1,000"),
                new Campo("PROD_PROG_PONTOS", "Pontos", INTEIRO, "1"));
    }
}
