/*
 * Client search for Interface_Editar_Orcamento, with the same query source and header as the
 * new-quote search. Its static FILTRO is also consumed on first read. A pick copies ID, name and
 * CPF/CNPJ (row columns 0–2) into the edit form and moves focus to its product description field.
 */
package orcamentos;

import vendas.Interface_Busca_Generica;

/**
 * Client search of the quote being edited (Class_Filtro_Orcamento_Clientes); the pick fills its client fields.
 */
public class Interface_Busca_Cliente_Orcamento_Edit extends Interface_Busca_Generica {

    protected static String FILTRO = null;

    public Interface_Busca_Cliente_Orcamento_Edit() {
        super("Localizar Cliente", "ID", "Nome / Razão", "Cpf / Cnpj", "Tipo", "Fantasia");
    }

    @Override
    protected String Filtro_Inicial() {
        // Clearing FILTRO after reading it keeps an old filter from seeding a later search.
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
        Interface_Editar_Orcamento.txt_cliente_id.setText(Texto(linha[0]));
        Interface_Editar_Orcamento.txt_cliente_nome.setText(Texto(linha[1]));
        Interface_Editar_Orcamento.txt_cliente_cpf.setText(Texto(linha[2]));
        Interface_Editar_Orcamento.txt_produto_descricao.grabFocus();
    }
}
