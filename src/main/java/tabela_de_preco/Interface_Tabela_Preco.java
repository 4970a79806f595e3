package tabela_de_preco;

// "Tabela de Preços" (Cadastros): price tables given to clients (CLIENTES.CLIENTE_TABELA_PRECO), TABELA_PRECOS; type A adds and D takes off the percentage on sale.

import estoque.Interface_Cadastro_Tabela;
import estoque.Interface_Cadastro_Tabela.Campo;

import java.util.List;

public class Interface_Tabela_Preco extends Interface_Cadastro_Tabela {

    public Interface_Tabela_Preco() {
        // The Tipo choices come from a query that unions two rows over RDB$DATABASE, the one-row
        // Firebird system table. This gives A/ACRÉSCIMO and D/DESCONTO.
        super("Tabela de Preços", "TABELA_PRECOS", "TABELA_PRECO_ID", "TABELA_PRECO_DESC", List.of(
                new Campo("TABELA_PRECO_DESC", "Descrição", 'T', null, null),
                new Campo("TABELA_PRECO_PERC", "Percentual (%)", 'N', null, 0.0),
                new Campo("TABELA_PRECO_TIPO", "Tipo", 'L', "select 'A', 'ACRÉSCIMO' from RDB$DATABASE union all select 'D', 'DESCONTO' from RDB$DATABASE", null),
                new Campo("TABELA_PRECO_REF", "Preço de Referência (1 a 5)", 'I', null, 1),
                new Campo("TABELA_PRECO_OPER", "Operação", 'I', null, 0)));
    }
}
