/*
 * Product search for Interface_Novo_Orcamento. It lists active, non-fixed-asset products matching
 * description, code or barcode. The pick puts the product ID into the quote's product description
 * field and hands lookup to Class_Busca_Direta_Produto_Orcamento.
 */
package orcamentos;

import vendas.Interface_Busca_Generica;

/**
 * Product search of the new quote; the pick goes through Class_Busca_Direta_Produto_Orcamento (fields filled, quantity focused).
 */
public class Interface_Busca_Produto_Orcamento extends Interface_Busca_Generica {

    protected static String FILTRO = null;

    public Interface_Busca_Produto_Orcamento() {
        super("Localizar Produto(s)", "ID", "Código", "Cód. Barras", "Descrição", "Estoque", "Valor");
    }

    @Override
    protected String Filtro_Inicial() {
        String f = FILTRO;
        FILTRO = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        return "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and (upper(PRODUTO_DESCRICAO) like ? or upper(PRODUTO_CODIGO) like ? or PRODUTO_BARRAS=?) order by PRODUTO_DESCRICAO";
    }

    @Override
    protected Object[] Parametros(String filtro) {
        // Order matches the three placeholders: description like, code like, then exact barcode
        // equality with the raw filter.
        return new Object[]{Contem(filtro), Contem(filtro), filtro};
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        Interface_Novo_Orcamento.txt_produto_descricao.setText(Texto(linha[0]));
        Class_Busca_Direta_Produto_Orcamento.Buscar_Produto();
    }
}
