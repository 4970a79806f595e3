/*
 * Client search for Interface_Novo_Orcamento. A one-shot FILTRO seeds the first search, and
 * Class_Filtro_Orcamento_Clientes builds the query. The picked row's ID, name and CPF/CNPJ columns
 * go into the quote form, and focus then moves to its product description field.
 */
package orcamentos;

import vendas.Interface_Busca_Generica;

/**
 * Client search of the new quote (Class_Filtro_Orcamento_Clientes); the pick fills its client fields.
 */
public class Interface_Busca_Cliente_Orcamento extends Interface_Busca_Generica {

    protected static String FILTRO = null;

    public Interface_Busca_Cliente_Orcamento() {
        super("Localizar Cliente", "ID", "Nome / Razão", "Cpf / Cnpj", "Tipo", "Fantasia");
    }

    @Override
    protected String Filtro_Inicial() {
        // Reads FILTRO and resets it to null, so a filter set once seeds one call only.
        String f = FILTRO;
        FILTRO = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        return Class_Filtro_Orcamento_Clientes.Filtro_Clientes(filtro);
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        Interface_Novo_Orcamento.txt_cliente_id.setText(Texto(linha[0]));
        Interface_Novo_Orcamento.txt_cliente_nome.setText(Texto(linha[1]));
        Interface_Novo_Orcamento.txt_cliente_cpf.setText(Texto(linha[2]));
        Interface_Novo_Orcamento.txt_produto_descricao.grabFocus();
    }
}
