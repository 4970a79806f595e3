/*
 * Lists parts for the new quote from PRODUTOS joined to SUCATAS, filtered by a where clause from
 * Class_Filtro_Generico_Pecas, and hands the picked part to the new-quote window.
 */
package orcamentos;

import vendas.Interface_Busca_Generica;

/**
 * Parts search (MODO_CDV) of the new quote, filtered by Class_Filtro_Generico_Pecas; the pick goes through Class_Busca_Direta_Produto_Orcamento.
 */
public class Interface_Busca_Produto_Orcamento_CDV extends Interface_Busca_Generica {

    /**
     * One-shot preset search text, handed over once by Filtro_Inicial and then cleared.
     */
    protected static String FILTRO = null;

    public Interface_Busca_Produto_Orcamento_CDV() {
        super("Localizar Peça(s)", "ID", "Descrição", "Categoria", "Placa", "Modelo", "Ano", "Estoque", "Valor");
    }

    @Override
    protected String Filtro_Inicial() {
        String f = FILTRO;
        FILTRO = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        // The text is upper-cased first; a null where clause gives a null query.
        String where = Class_Filtro_Generico_Pecas.Filtro_Pecas(filtro.toUpperCase());
        return where == null ? null : "select PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_SUCATA_PAI, SUCATA_PLACA, SUCATA_MODELO, SUCATA_ANO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA from PRODUTOS "
                + "inner join SUCATAS on PRODUTOS.PRODUTO_SUCATA_ID = SUCATAS.SUCATA_ID where " + where;
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        // Column 0 is PRODUTO_ID, so the ID is written before Buscar_Produto runs.
        Interface_Novo_Orcamento.txt_produto_descricao.setText(Texto(linha[0]));
        Class_Busca_Direta_Produto_Orcamento.Buscar_Produto();
    }
}
