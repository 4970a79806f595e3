package unidades_fracionamento;

// "Unidades Fracionamento" (Cadastros): how many units of one measure come out of a quantity of another (e.g. 1 CX -> 12 UN), UNIDADE_FRACIONADA.

import estoque.Interface_Cadastro_Tabela;
import estoque.Interface_Cadastro_Tabela.Campo;

import java.util.List;

/**
 * The quantities are kind 'I' with a default of 1. The units are kind 'L' and offer the siglas
 * from PRODUTOS_UNIDADES. For 1 CX -> 12 UN, the row is UN_FRA_ENTRADA 1, CX, UN_FRA_SAIDA 12, UN.
 */
public class Interface_Unidades_Fracionamento extends Interface_Cadastro_Tabela {

    public Interface_Unidades_Fracionamento() {
        super("Fracionamento de Unidades", "UNIDADE_FRACIONADA", "UN_FRA_ID", "UN_FRA_SIGLA_ENTRADA", List.of(
                new Campo("UN_FRA_ENTRADA", "Quantidade de Entrada", 'I', null, 1),
                new Campo("UN_FRA_SIGLA_ENTRADA", "Unidade de Entrada", 'L', "select PRODUTO_UN_SIGLA, PRODUTO_UN_DESC from PRODUTOS_UNIDADES order by PRODUTO_UN_SIGLA", null),
                new Campo("UN_FRA_SAIDA", "Quantidade de Saída", 'I', null, 1),
                new Campo("UN_FRA_SIGLA_SAIDA", "Unidade de Saída", 'L', "select PRODUTO_UN_SIGLA, PRODUTO_UN_DESC from PRODUTOS_UNIDADES order by PRODUTO_UN_SIGLA", null)));
    }
}
