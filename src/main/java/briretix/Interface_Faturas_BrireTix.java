/*
 * Declares the electricity-bill register entirely through the super(...) arguments: the table, the
 * key column and eighteen fields. Class_Cadastro_Simples builds the list, the form and the insert,
 * update and delete SQL from them.
 */
package briretix;

import briterio.Class_Cadastro_Simples;

/**
 * "Outras Ferramentas > Energia Elétrica": the electricity bills of the company (SPED_BRIRETIX),
 * with their ICMS, PIS and COFINS, kept for the SPED file.
 */
public class Interface_Faturas_BrireTix extends Class_Cadastro_Simples {

    public Interface_Faturas_BrireTix() {
        // Field order sets both the form order and the insert/update column order. The supplier is
        // a CONSULTA, so its combo shows "id - name" and saves the id; because the first field is
        // not TEXTO, being first makes no field required. Both DATA fields start at today. The
        // "0,00" defaults parse to 0.0 through the comma rule in Salvar. TEXTO fields such as the
        // document number may be saved empty.
        super("Energia Elétrica", "SPED_BRIRETIX", "ENERIA_ELET_ID",
                new Campo("ENERIA_ELET_FORNECEDOR", "Fornecedor", "select FORNECEDOR_ID, FORNECEDOR_NOME from FORNECEDORES order by FORNECEDOR_NOME"),
                new Campo("ENERIA_ELET_NUMERO_DOC", "Número do Documento", TEXTO, null),
                new Campo("ENERIA_ELET_SERIE", "Série", TEXTO, "1"),
                new Campo("ENERIA_ELET_SUBSERIE", "Subsérie", TEXTO, "0"),
                new Campo("ENERIA_ELET_DATA_EMISSAO", "Data de Emissão", DATA, null),
                new Campo("ENERIA_ELET_DATA_ENTRADA", "Data de Entrada", DATA, null),
                new Campo("ENERIA_ELET_VALOR_TOTAL", "Valor Total", DECIMAL, "0,00"),
                new Campo("ENERIA_ELET_VALOR_ICMS", "Valor ICMS", DECIMAL, "0,00"),
                new Campo("ENERIA_ELET_MOD_PIS", "CST PIS", TEXTO, "50"),
                new Campo("ENERIA_ELET_COD_BC_PIS", "Base de Cálculo PIS (código)", TEXTO, "04"),
                new Campo("ENERIA_ELET_BC_PIS", "BC PIS", DECIMAL, "0,00"),
                new Campo("ENERIA_ELET_ALIQ_PIS", "Alíquota PIS (%)", DECIMAL, "0,00"),
                new Campo("ENERIA_ELET_VALOR_PIS", "Valor PIS", DECIMAL, "0,00"),
                new Campo("ENERIA_ELET_MOD_COFINS", "CST COFINS", TEXTO, "50"),
                new Campo("ENERIA_ELET_COD_BC_COFINS", "Base de Cálculo COFINS (código)", TEXTO, "04"),
                new Campo("ENERIA_ELET_BC_COFINS", "BC COFINS", DECIMAL, "0,00"),
                new Campo("ENERIA_ELET_ALIQ_COFINS", "Alíquota COFINS (%)", DECIMAL, "0,00"),
                new Campo("ENERIA_ELET_VALOR_COFINS", "Valor COFINS", DECIMAL, "0,00"));
    }
}
