package tamanho_produtos;

// "Tamanho de Produtos" (Cadastros): product sizes of the pizzeria orders, PEDIDOS_PIZZARIA_TAMANHO.

import estoque.Interface_Cadastro_Tabela;
import estoque.Interface_Cadastro_Tabela.Campo;

import java.util.List;

public class Interface_Tamanho_Produtos extends Interface_Cadastro_Tabela {

    public Interface_Tamanho_Produtos() {
        // PED_PIZZ_TAM_ID fills both column arguments, so the description appears only as the edit
        // field.
        super("Tamanho de Produtos", "PEDIDOS_PIZZARIA_TAMANHO", "PED_PIZZ_TAM_ID", "PED_PIZZ_TAM_ID", List.of(
                new Campo("PED_PIZZ_TAM_DESC", "Descrição", 'T', null, null)));
    }
}
