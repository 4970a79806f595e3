/*
 * Configures a generic single-table form over VENDEDORES keyed by VENDEDOR_ID. Each Campo maps a
 * column to a label and an input kind: free text, decimal or integer with an extra text argument,
 * a combo fed by a city query, or fixed S/N options.
 */
package vendedores;

import briterio.Class_Cadastro_Simples;

/**
 * "Cadastros > Vendedores" (VENDEDORES): name, commissions, city, phone, the mobile-app device
 * number and whether the seller is active.
 */
public class Interface_Vendedores extends Class_Cadastro_Simples {

    public Interface_Vendedores() {
        super("Vendedores", "VENDEDORES", "VENDEDOR_ID",
                new Campo("VENDEDOR_NAME", "Nome", TEXTO, null),
                new Campo("VENDEDOR_COMISSAO", "Comissão (%)", DECIMAL, "0,00"),
                new Campo("VENDEDOR_COMISSAO_PED_ELETR", "Comissão Pedidos Eletrônicos (%)", DECIMAL, "0,00"),
                new Campo("VENDEDOR_CIDADE", "Cidade", "select CIDADE_ID, CIDADE_NOME || ' / ' || CIDADE_UF from CIDADES order by CIDADE_NOME"),
                new Campo("VENDEDOR_FONE", "Telefone (DDD + número)", TEXTO, null),
                new Campo("VENDEDOR_DISPOSITIVO", "Dispositivo (App)", INTEIRO, "0"),
                new Campo("VENDEDOR_ATIVO", "Ativo", new String[]{"S - Sim", "N - Não"}));
    }
}
