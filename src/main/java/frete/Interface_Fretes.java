package frete;

import briterio.Class_Cadastro_Simples;

/**
 * "Outras Ferramentas > Créditos de Frete": the transport documents (CT-e and others) taken or
 * issued by the company (FRETES), kept for the tax credit and the SPED file.
 */
public class Interface_Fretes extends Class_Cadastro_Simples {

    /**
     * Passes the title, the table FRETES and its key FRETE_ID to the base class, and then one
     * Campo per column. A field's kind comes from one of three sources: a type constant with a
     * default text such as "0,00", a fixed list whose items begin with the stored code before " -
     * ", or a query whose first column is the id and second the name. The emitter list puts "1 -
     * Terceiros" ahead of own issue. The CT-e type list starts with an empty item and, like the
     * supplier and client fields, is marked opcional().
     */
    public Interface_Fretes() {
        super("Créditos de Frete", "FRETES", "FRETE_ID",
                new Campo("FRETE_NUMERO_DOC", "Número do Documento", TEXTO, null),
                new Campo("FRETE_IND_OPER", "Operação", new String[]{"0 - Contratado", "1 - Prestado"}),
                new Campo("FRETE_IND_EMIT", "Emitente", new String[]{"1 - Terceiros", "0 - Emissão Própria"}),
                new Campo("FRETE_FORNECEDOR", "Fornecedor (Transportador)", "select FORNECEDOR_ID, FORNECEDOR_NOME from FORNECEDORES order by FORNECEDOR_NOME").opcional(),
                new Campo("FRETE_CLIENTE", "Cliente (Tomador)", "select CLIENTE_ID, CLIENTE_NOME from CLIENTES order by CLIENTE_NOME").opcional(),
                new Campo("FRETE_MODELO", "Modelo", new String[]{"57 - CT-e", "67 - CT-e OS", "8 - Conhecimento Rodoviário", "9 - Conhecimento Aquaviário", "10 - Conhecimento Aéreo", "11 - Conhecimento Ferroviário"}),
                new Campo("FRETE_SITUACAO", "Situação", new String[]{"0 - Regular", "2 - Cancelado", "4 - Denegado", "5 - Inutilizado", "6 - Complementar", "8 - Regime Especial"}),
                new Campo("FRETE_SERIE", "Série", TEXTO, "1"),
                new Campo("FRETE_SUB_SERIE", "Subsérie", TEXTO, "0"),
                new Campo("FRETE_CHAVE_CTE", "Chave do CT-e", TEXTO, null),
                new Campo("FRETE_DATA_EMISSAO", "Data de Emissão", DATA, null),
                new Campo("FRETE_DATA_PRESTACAO", "Data da Prestação", DATA, null),
                new Campo("FRETE_TIPO_CTE", "Tipo do CT-e", new String[]{"", "0 - Normal", "1 - Complemento", "2 - Anulação", "3 - Substituto"}).opcional(),
                new Campo("FRETE_CHAVE_CTE_REF", "Chave do CT-e Referenciado", TEXTO, null),
                new Campo("FRETE_TIPO_FRETE", "Frete por Conta", new String[]{"0 - Emitente", "1 - Destinatário", "2 - Terceiros", "9 - Sem Frete"}),
                new Campo("FRETE_VALOR_DOCUMENTO", "Valor do Documento", DECIMAL, "0,00"),
                new Campo("FRETE_VALOR_DESCONTO", "Desconto", DECIMAL, "0,00"),
                new Campo("FRETE_VALOR_SERVICO", "Valor do Serviço", DECIMAL, "0,00"),
                new Campo("FRETE_VALOR_BC_ICMS", "BC ICMS", DECIMAL, "0,00"),
                new Campo("FRETE_VALOR_ICMS", "Valor ICMS", DECIMAL, "0,00"),
                new Campo("FRETE_VALOR_NAO_TRIB", "Valor Não Tributado", DECIMAL, "0,00"));
    }
}
